// Stands in for the host application: shows one card at a time in the main window and keeps the stack of cards shown over others.
package com.ur.swing;

import java.awt.CardLayout;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.swing.JPanel;

public class FlipManager {
    private final JPanel cardArea;
    private final Function<Class<? extends CardPanel>, CardPanel> cards;
    private final Deque<Class<? extends CardPanel>> stack = new ArrayDeque<>();
    private final List<CardChangedListener> listeners = new CopyOnWriteArrayList<>();
    private final SwitchSupport switchSupport = new SwitchSupport();
    private Class<? extends CardPanel> currentClass;
    private CardPanel current;

    /** cardArea has a CardLayout; cards gives the card instance for a card class. */
    public FlipManager(JPanel cardArea, Function<Class<? extends CardPanel>, CardPanel> cards) {
        this.cardArea = cardArea;
        this.cards = cards;
    }

    /** A stacked card goes over the current one, which navigateBack returns to; any other clears the stack. */
    public void show(Class<? extends CardPanel> cardClass, Object parameters, boolean stacked) {
        if (cardClass == currentClass) {
            return;
        }
        if (!stacked) {
            stack.clear();
        } else if (currentClass != null) {
            stack.push(currentClass);
        }
        flip(cardClass, parameters);
    }

    public void navigateBack() {
        if (!stack.isEmpty()) {
            flip(stack.pop(), null);
        }
    }

    private void flip(Class<? extends CardPanel> cardClass, Object parameters) {
        CardPanel next = cards.apply(cardClass);
        if (current != null) {
            current.exit();
        }
        if (next.getParent() != cardArea) {
            next.setFlipManager(this);
            cardArea.add(next, cardClass.getName());
        }
        ((CardLayout) cardArea.getLayout()).show(cardArea, cardClass.getName());
        currentClass = cardClass;
        current = next;
        next.enter(parameters);
        listeners.forEach(listener -> listener.cardChanged(cardClass));
    }

    public boolean isCardStackEmpty() {
        return stack.isEmpty();
    }

    public SwitchSupport getSwitchSupport() {
        return switchSupport;
    }

    public void addCardChangedListener(CardChangedListener listener) {
        listeners.add(listener);
    }

    public class SwitchSupport {
        public boolean isCardStackEmpty() {
            return stack.isEmpty();
        }
    }

    public interface CardChangedListener {
        void cardChanged(Class<? extends CardPanel> cardClass);
    }
}
