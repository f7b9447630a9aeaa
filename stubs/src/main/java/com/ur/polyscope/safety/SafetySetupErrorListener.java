// Stands in for the host application: answers whether the safety setup has errors.
package com.ur.polyscope.safety;

import java.util.EventListener;

public interface SafetySetupErrorListener extends EventListener {
    boolean hasErrorsInSafetySetup();
}
