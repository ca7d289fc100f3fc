/*
 * Started service that, on creation, picks the first camera whose characteristics report a flash
 * and subscribes to the shared bus. Each RunStateEvent it then receives sets that camera's torch
 * to the event's running value, until onDestroy unsubscribes.
 */
package mobi.almenex.claptofindmyphone.tool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.util.Log;

import bus.EventBus;
import events.EventBusHolder;
import events.RunStateEvent;

/**
 * Switches the torch of the first camera that has a flash on or off, as each RunStateEvent on the
 * shared bus says.
 */
public class TorchService extends Service implements EventBus.Subscriber {
    private CameraManager cameraManager;
    private String cameraId;

    @Override
    public void onCreate() {
        super.onCreate();
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals also treats a missing value as no flash. With no match,
                // cameraId stays null and onEvent does nothing.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            Log.e("TorchService", "No camera", e);
        }
        // Registered last because the bus hands over its latest event during register, and the
        // camera must already be chosen for that event to switch the torch.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    public void onEvent(Object event) {
        if (cameraId != null && event instanceof RunStateEvent) {
            try {
                cameraManager.setTorchMode(cameraId, ((RunStateEvent) event).isRunning());
            } catch (CameraAccessException e) {
                Log.e("TorchService", "Torch not switched", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
