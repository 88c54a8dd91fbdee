package com.zalmevik.multiscreen.dlna;

import android.content.Context;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;
import com.zalmevik.multiscreen.dlna.enums.DLNAPlayState;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.zalmevik.multiscreen.dlna.model.DLNALocalMediaItem;
import com.zalmevik.multiscreen.dlna.model.DLNAOnlineMediaItem;

import java.util.List;

/**
 * Renderer calls name their target device by the IP string passed in, and most methods report an
 * int result code rather than returning a value object.
 */
public interface DLNA {
	/**
	 * The DLNA stack initialization method.
	 * 
	 * @param context The Android context.
	 * @param path    A path handed to the stack.
	 * @return the result code.
	 */
	int start(Context context, String path);
	
	/**
	 * The DLNA stack stop method.
	 * 
	 * @return the result code.
	 */
	int stop();
	
	/**
	 * The register listener method.
	 * 
	 * @param listener the device callback listener for the DLNA stack.
	 * @return the result code.
	 */
	int registerDeviceListener(DeviceListener listener);
	
	/**
	 * The unregister listener method.
	 * 
	 * @return the result code.
	 */
	int unregisterDeviceListener();
	
	/**
	 * The searchDevice method.<br/>
	 * The method searches for devices of the given type.
	 * 
	 * @param deviceType type of device to find
	 * @return the result code.
	 */
	int searchDevice(String deviceType);

	/**
	 * The searchDevices method.<br/>
	 * The method searches for devices.
	 * 
	 * @return the result code.
	 */
	int searchDevices();
	/**
	 * The getDeviceList method.
	 * 
	 * @param typeEnum the device type, {@link DLNADeviceType}
	 * @return device list
	 */
	@Deprecated
	List<DLNADevice> getDeviceList(DLNADeviceType typeEnum);
	
	int pushOnlineResource(String ip, DLNAOnlineMediaItem onlineMediaItem);
	
	int pushLocalResource(String ip, DLNALocalMediaItem localMediaItem);

	/**
	 * The matching unregister call takes no argument, so callers cannot pick which registered
	 * listener to remove.
	 */
	int registerRenderEventListener(RenderEventListener listener);
	
	int unregisterRenderEventListener();

	int setRenderVolume(String ip, int volume);

	int getRenderVolume(String ip);
	
	int setRenderMuteState(String ip, boolean mute);
	
	int getRenderMuteState(String ip);
	
	int setRenderPlayStatus(String ip, DLNAPlayState state);
	
	int setRenderSeekPos(String ip, int pos);
	
	int getRenderCurrentDuration(String ip);
	
	int getRenderCurrentPos(String ip);
	
	/**
	 * Monitoring is switched on and off per renderer IP, so each monitored address needs its own
	 * unmonitorRenderEvent call.
	 */
	int monitorRenderEvent(String ip);
	
	int unmonitorRenderEvent(String ip);
	
	/**
	 * The registerStackLogPrintListener method.
	 * 
	 * @param stackLogPrinter the listener that receives stack log output
	 * @return the result code.
	 */
	int registerStackLogPrintListener(StackLogPrintListener stackLogPrinter);
	
	/**
	 * The unregisterStackLogPrintListener method.
	 * 
	 * @return the result code.
	 */
	int unregisterStackLogPrintListener();
	
	/**
	 * The getregisterLogPrintListener method.
	 * 
	 * @return the registered log listener
	 */
	StackLogPrintListener getregisterLogPrintListener();
	
	/**
	 * The isControlLogPrint method.
	 * 
	 * @param isPrint log switch.
	 */
	void isControlLogPrint(boolean isPrint);
	
	/**
	 * Support is reported as an int result code, not a boolean.
	 */
	int isSupportPushResourceList(String ipAddr);
	
	/**
	 * The whole list is passed along with startIndex rather than as a sublist.
	 */
	int pushOnlineResourceList(String ip, List<DLNAOnlineMediaItem> items, int startIndex);
}
