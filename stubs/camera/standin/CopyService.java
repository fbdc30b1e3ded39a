package camera.standin;

import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nono.camera.service.CopyFileCallback;
import nono.camera.service.CopyFileServiceStub;

/**
 * Stand-in for the camera app's copy service (the camera app is another program): copies each
 * file into the camera's storage under packageName/folder/ and tells every registered callback.
 */
public class CopyService extends CopyFileServiceStub {
    private final File storage;
    private final List<CopyFileCallback> callbacks = new ArrayList<>();

    public CopyService(File storage) {
        this.storage = storage;
    }

    @Override
    public void copyFile(String srcPath, String packageName, String folder) throws RemoteException {
        File src = new File(srcPath);
        File target = new File(new File(new File(storage, packageName), folder), src.getName());
        boolean succeeded;
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            succeeded = true;
        } catch (IOException e) {
            succeeded = false;
        }
        List<CopyFileCallback> toCall;
        synchronized (callbacks) {
            toCall = new ArrayList<>(callbacks);
        }
        for (CopyFileCallback callback : toCall) {
            callback.onCopyFileFinished(srcPath, succeeded);
        }
    }

    @Override
    public void registerCallback(CopyFileCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(CopyFileCallback callback) {
        synchronized (callbacks) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i).asBinder() == callback.asBinder()) {
                    callbacks.remove(i);
                }
            }
        }
    }
}
