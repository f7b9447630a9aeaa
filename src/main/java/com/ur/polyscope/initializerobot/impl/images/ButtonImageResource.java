/*
 * Hands out four LED button icons, each loaded from "/buttons/" and cached by file name. The
 * static block fills the cache when the class loads, so the getters return those same Icon
 * objects. Loading tries the classpath first, then a file at the same path, and otherwise logs
 * warnings and uses a blank 1x1 pixel. asResource maps an icon back to a classpath URL through the
 * full path kept as its description.
 */
package com.ur.polyscope.initializerobot.impl.images;

import com.ur.lang.resources.Key;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ButtonImageResource {
  // Hard coded to the G5 image layout
  private static boolean isG5 = true;

  static {
    if (isG5) {
      tryGetImage("red_led.png");
      tryGetImage("yellow_led.png");
      tryGetImage("green_led.png");
      tryGetImage("blue_led.png");
    }
  }

  private ButtonImageResource() {
  }

  /**
   * With isG5 true the directory is "/buttons/", so "red_led.png" becomes "/buttons/red_led.png".
   */
  private static Icon tryGetImage(String name) {
    if (isG5) {
      return ImageLoader.getIconImage("/buttons/", name);
    } else {
      return ImageLoader.getIconImage("<g3ImagesDir>", name);
    }
  }

  /** Returns the image "red_led.png" as an icon */
  @Key("red_led.png")
  public static Icon redLed() {
    return tryGetImage("red_led.png");
  }

  /** Returns the image "yellow_led.png" as an icon */
  @Key("yellow_led.png")
  public static Icon yellowLed() {
    return tryGetImage("yellow_led.png");
  }

  /** Returns the image "green_led.png" as an icon */
  @Key("green_led.png")
  public static Icon greenLed() {
    return tryGetImage("green_led.png");
  }

  /** Returns the image "blue_led.png" as an icon */
  @Key("blue_led.png")
  public static Icon blueLed() {
    return tryGetImage("blue_led.png");
  }

  /**
   * Works only for ImageIcon instances because of the cast; an icon from this class describes
   * itself by its full path, such as "/buttons/red_led.png", which getResource resolves from the
   * classpath root because of the leading slash.
   */
  public static URL asResource(Icon iconFromImageResource) {
    return ButtonImageResource.class
        .getResource(((ImageIcon) iconFromImageResource).getDescription());
  }

  private static final class ImageLoader {
    private static final HashMap<String, Icon> cachedIconResources = new HashMap<>();

    static Icon getIconImage(final String pathToImage, final String fileName) {
      // The key is the file name alone, so a later call with the same name returns the first icon
      // whatever directory is passed.
      if (!cachedIconResources.containsKey(fileName)) {
        String fullPathToImage = pathToImage + fileName;
        cachedIconResources.put(
            fileName, new ImageIconWrapper(fullPathToImage, tryToLoadImage(fullPathToImage)));
      }
      return cachedIconResources.get(fileName);
    }

    private static BufferedImage tryToLoadImage(String pathToImage) {
      BufferedImage image;
      try {
        // Tries the classpath first and falls back to reading the same path as a file. If both
        // fail the image is a blank pixel.
        URL imageAsBundleResource = ImageLoader.class.getResource(pathToImage);
        // A missing resource gives a null URL, which ImageIO.read rejects with
        // IllegalArgumentException, so that case also reaches the file fallback.
        image = ImageIO.read(imageAsBundleResource);
      } catch (IOException | IllegalArgumentException e) {
        Log.warning("Failed to load image as bundle resource", e);
        try {
          image = ImageIO.read(new File(pathToImage));
        } catch (IOException e1) {
          Log.warning("Failed to load image as file '" + pathToImage + "'.", e1);
          image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
      }
      return image;
    }

    private static class ImageIconWrapper extends ImageIcon {
      private final String name;
      private final String fullName;

      ImageIconWrapper(String fullPathToResource, BufferedImage image) {
        super(image);
        // Keeps the text after the last '/', so "/buttons/red_led.png" gives "red_led.png" for
        // toString.
        this.name = fullPathToResource.substring(fullPathToResource.lastIndexOf('/') + 1);
        this.fullName = fullPathToResource;
      }

      @Override
      public String getDescription() {
        return fullName;
      }

      @Override
      public String toString() {
        return "ImageIcon '" + name + "'";
      }
    }
  }
}
