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

/**
 * Accessors for the initialization screen icons. Each image is loaded once on first request and
 * cached, so repeated calls return the same Icon instance.
 */
public final class ImageResource {
  // Hard coded to the G5 image layout
  private static boolean isG5 = true;

  static {
    // Loads every icon at class initialization, so a missing resource is logged when the class is
    // first used rather than when a screen first shows it.
    if (isG5) {
      tryGetImage("initStateRed.png");
      tryGetImage("form-warning.png");
      tryGetImage("check_off.png");
      tryGetImage("initStateGreen.png");
      tryGetImage("loading_sprite.png");
      tryGetImage("emergency_stop_symbol.png");
      tryGetImage("initGray.png");
      tryGetImage("initStateBlue.png");
      tryGetImage("check_ok.png");
      tryGetImage("information_icon.png");
      tryGetImage("brakePinFailure.png");
      tryGetImage("check_pending.png");
      tryGetImage("check_idle.png");
      tryGetImage("initStateYellow.png");
      tryGetImage("initWhite.png");
      tryGetImage("form-information.png");
      tryGetImage("form-error.png");
    }
  }

  private ImageResource() {
  }

  /**
   * The directory only matters on the first load of a name; after that the cached icon is
   * returned.
   */
  private static Icon tryGetImage(String name) {
    if (isG5) {
      return ImageLoader.getIconImage("/images/", name);
    } else {
      return ImageLoader.getIconImage("<g3ImagesDir>", name);
    }
  }

  /** Returns the image "initStateRed.png" as an icon */
  @Key("initStateRed.png")
  public static Icon initStateRed() {
    return tryGetImage("initStateRed.png");
  }

  /** Returns the image "form-warning.png" as an icon */
  @Key("form-warning.png")
  public static Icon formWarning() {
    return tryGetImage("form-warning.png");
  }

  /** Returns the image "check_off.png" as an icon */
  @Key("check_off.png")
  public static Icon checkOff() {
    return tryGetImage("check_off.png");
  }

  /** Returns the image "initStateGreen.png" as an icon */
  @Key("initStateGreen.png")
  public static Icon initStateGreen() {
    return tryGetImage("initStateGreen.png");
  }

  /** Returns the image "loading_sprite.png" as an icon */
  @Key("loading_sprite.png")
  public static Icon loadingSprite() {
    return tryGetImage("loading_sprite.png");
  }

  /** Returns the image "emergency_stop_symbol.png" as an icon */
  @Key("emergency_stop_symbol.png")
  public static Icon emergencyStopSymbol() {
    return tryGetImage("emergency_stop_symbol.png");
  }

  /** Returns the image "initGray.png" as an icon */
  @Key("initGray.png")
  public static Icon initGray() {
    return tryGetImage("initGray.png");
  }

  /** Returns the image "initStateBlue.png" as an icon */
  @Key("initStateBlue.png")
  public static Icon initStateBlue() {
    return tryGetImage("initStateBlue.png");
  }

  /** Returns the image "check_ok.png" as an icon */
  @Key("check_ok.png")
  public static Icon checkOk() {
    return tryGetImage("check_ok.png");
  }

  /** Returns the image "information_icon.png" as an icon */
  @Key("information_icon.png")
  public static Icon informationIcon() {
    return tryGetImage("information_icon.png");
  }

  /** Returns the image "brakePinFailure.png" as an icon */
  @Key("brakePinFailure.png")
  public static Icon brakePinFailure() {
    return tryGetImage("brakePinFailure.png");
  }

  /** Returns the image "check_pending.png" as an icon */
  @Key("check_pending.png")
  public static Icon checkPending() {
    return tryGetImage("check_pending.png");
  }

  /** Returns the image "check_idle.png" as an icon */
  @Key("check_idle.png")
  public static Icon checkIdle() {
    return tryGetImage("check_idle.png");
  }

  /** Returns the image "initStateYellow.png" as an icon */
  @Key("initStateYellow.png")
  public static Icon initStateYellow() {
    return tryGetImage("initStateYellow.png");
  }

  /** Returns the image "initWhite.png" as an icon */
  @Key("initWhite.png")
  public static Icon initWhite() {
    return tryGetImage("initWhite.png");
  }

  /** Returns the image "form-information.png" as an icon */
  @Key("form-information.png")
  public static Icon formInformation() {
    return tryGetImage("form-information.png");
  }

  /** Returns the image "form-error.png" as an icon */
  @Key("form-error.png")
  public static Icon formError() {
    return tryGetImage("form-error.png");
  }

  /**
   * Works only for icons created by this class. The cast requires an ImageIcon, and getDescription
   * must return a classpath path such as "/images/check_ok.png". The result is null if no resource
   * exists at that path.
   */
  public static URL asResource(Icon iconFromImageResource) {
    return ImageResource.class
        .getResource(((ImageIcon) iconFromImageResource).getDescription());
  }

  private static final class ImageLoader {
    private static final HashMap<String, Icon> cachedIconResources = new HashMap<>();

    /**
     * The cache key is the file name without directory, so two directories holding the same file
     * name would share one entry.
     */
    static Icon getIconImage(final String pathToImage, final String fileName) {
      if (!cachedIconResources.containsKey(fileName)) {
        String fullPathToImage = pathToImage + fileName;
        cachedIconResources.put(
            fileName, new ImageIconWrapper(fullPathToImage, tryToLoadImage(fullPathToImage)));
      }
      return cachedIconResources.get(fileName);
    }

    /**
     * Classpath lookup comes first; when it fails or finds no resource, the path is retried as a
     * file on disk. After both attempts fail the icon gets a blank pixel.
     */
    private static BufferedImage tryToLoadImage(String pathToImage) {
      BufferedImage image;
      try {
        URL imageAsBundleResource = ImageLoader.class.getResource(pathToImage);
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

    /**
     * Keeps the full resource path as the description so asResource can find the resource again,
     * and shows only the file name in toString.
     */
    private static class ImageIconWrapper extends ImageIcon {
      private final String name;
      private final String fullName;

      ImageIconWrapper(String fullPathToResource, BufferedImage image) {
        super(image);
        // For "/images/initWhite.png" the name becomes "initWhite.png"; without any slash,
        // lastIndexOf gives -1 and the whole path is kept.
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
