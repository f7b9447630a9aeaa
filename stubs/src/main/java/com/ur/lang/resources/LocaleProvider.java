// Stands in for the host application: the user's language.
package com.ur.lang.resources;

import java.util.Locale;

public interface LocaleProvider {
    Locale getLocale();
}
