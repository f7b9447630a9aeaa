// Stands in for the host application: contributes an action or a component to a menu.
package com.ur.swing.extensible;

import javax.swing.Action;
import javax.swing.JComponent;

public interface MenuExtension {
    MenuContribution create();

    class MenuContribution {
        public enum Restrictions {
            NO_RESTRICTION
        }

        public final Action contribution;
        private final String category;

        public MenuContribution(Action contribution, String category) {
            this.contribution = contribution;
            this.category = category;
        }

        public String getCategory() {
            return category;
        }

        /** The host's footer keeps contributions in binding order. */
        public static MenuContribution locateMiddle(MenuContribution contribution) {
            return contribution;
        }
    }

    class ComponentMenuContribution extends MenuContribution {
        public final JComponent component;

        public ComponentMenuContribution(JComponent component, String category, Restrictions restrictions) {
            super(null, category);
            this.component = component;
        }
    }
}
