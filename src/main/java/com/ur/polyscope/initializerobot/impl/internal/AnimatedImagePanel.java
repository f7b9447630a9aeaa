package com.ur.polyscope.initializerobot.impl.internal;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * JPanel that is able to show an animated image. The animated image is expected to be placed
 * as a grid of frames on a sheet, read row by row. The individual images are then separated based
 * on the given image width and height.
 */
public class AnimatedImagePanel extends JPanel implements Animation {

  private int animationDelay = 60;
  private final List<BufferedImage> animation = new ArrayList<>();
  private BufferedImage icon;
  private volatile boolean isRunning;

  /**
   * The icon must be an ImageIcon holding a BufferedImage, as ImageResource icons do.
   */
  public AnimatedImagePanel(Icon image, int imageWidth, int imageHeight) {
    this((BufferedImage) ((ImageIcon) image).getImage(), imageWidth, imageHeight);
  }

  private AnimatedImagePanel(BufferedImage image, int imageWidth, int imageHeight) {

    // Frames are cut row by row: a 90x60 sheet with 30x30 frames yields 6 frames, top row first.
    for (int y = 0; y < image.getHeight(); y += imageHeight) {
      for (int x = 0; x < image.getWidth(); x += imageWidth) {
        // Each frame copies the sheet's image type; a TYPE_CUSTOM sheet, which the BufferedImage
        // constructor rejects, gives ARGB frames.
        BufferedImage imageFrame = new BufferedImage(imageWidth, imageHeight,
            image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
        Graphics2D g2d = imageFrame.createGraphics();
        g2d.drawImage(image,
            0, 0,           // target location
            imageWidth, imageHeight,  // target width, height
            x, y,           // source location
            x + imageWidth, y + imageHeight, // source end location (source width, height)
            null);
        g2d.dispose();
        animation.add(imageFrame);
      }
    }

    // Set first frame
    this.icon = animation.get(0);
    setPreferredSize(new Dimension(imageWidth, imageHeight));
    setVisible(true);
  }

  @Override
  public void start() {
    // Frame 0 is the idle frame, so a running animation needs at least two frames. Each call
    // starts a new thread.
    isRunning = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        // With 3 frames the order is 1, 2, 1, 2, ...; the first change comes after one delay.
        int sequence = 1;
        while (isRunning) {
          try {
            Thread.sleep(animationDelay);
          } catch (InterruptedException e) {
            // Ignore
          }
          icon = animation.get(sequence);
          repaint();

          sequence = (sequence + 1) % animation.size();

          // The first image is the idle image, so skip it while running
          if (sequence == 0) {
            sequence++;
          }
        }

        // Set the first image to indicate that the animation is over.
        icon = animation.get(0);
        repaint();
      }
    }).start();
  }

  @Override
  public void stop() {
    // Only clears the flag; the thread ends after its current sleep and then restores frame 0.
    isRunning = false;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    g.drawImage(icon, 0, 0, null);
  }
}
