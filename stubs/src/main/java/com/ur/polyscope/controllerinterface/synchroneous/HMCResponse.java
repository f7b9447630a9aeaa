// Stands in for the robot controller: the bytes of a synchronous reply.
package com.ur.polyscope.controllerinterface.synchroneous;

public class HMCResponse {
    private final byte[] responseData;

    public HMCResponse(byte[] responseData) {
        this.responseData = responseData;
    }

    public byte[] getResponseData() {
        return responseData;
    }
}
