// Stands in for the host application: what a view takes from the host.
package com.ur.swing;

import com.google.inject.Injector;
import com.ur.swing.dialog.MessageDialogCreator;
import com.ur.swing.i18n.LocalizationResource;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JButton;

@Singleton
public class ViewContext {
    private final Injector injector;
    private final URFontFactory fontFactory = new URFontFactory();
    private final MessageDialogCreator dialogCreator = new MessageDialogCreator();

    @Inject
    public ViewContext(Injector injector) {
        this.injector = injector;
    }

    public <T extends LocalizationResource> T getTextResource(Class<T> type) {
        return injector.getInstance(type);
    }

    public URFontFactory getFontFactory() {
        return fontFactory;
    }

    public MessageDialogCreator getDialogCreator() {
        return dialogCreator;
    }

    public WidgetFactory createWidgetFactory() {
        return new WidgetFactory();
    }

    public FormBuilder createFormBuilder() {
        return new FormBuilder();
    }

    public static class WidgetFactory {
        public JButton createButton(Action action) {
            return new JButton(action);
        }
    }
}
