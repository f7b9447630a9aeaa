// Stands in for the host application: names the extension point a class receives contributions for.
package com.ur.swing.extensible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExtensionPoint {
    String value();
}
