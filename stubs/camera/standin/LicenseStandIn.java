package camera.standin;

import nono.camera.service.LicenseServiceStub;

/**
 * Stand-in for the camera app's licence service: a licence server's stand-in always refuses, so
 * the user has never paid.
 */
public class LicenseStandIn extends LicenseServiceStub {
    @Override
    public boolean isPaid() {
        return false;
    }
}
