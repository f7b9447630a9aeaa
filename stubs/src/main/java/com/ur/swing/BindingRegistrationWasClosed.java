// Stands in for the host application: removes what a registration put on screen.
package com.ur.swing;

public interface BindingRegistrationWasClosed {
    void removeRegistration();
}
