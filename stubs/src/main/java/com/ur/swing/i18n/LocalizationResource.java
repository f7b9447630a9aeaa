// Stands in for the host application: marks a bundle's text resource.
package com.ur.swing.i18n;

public interface LocalizationResource {
}
