// Stands in for the host application: names the extension point a class contributes to.
package com.ur.swing.extensible;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Extension {
    String value();
}
