/*
 * Runs when the SimpleAsyncTask started by CameraListPresenter.showNoDevice finishes. It calls
 * selectAll when local devices exist, and sets edit mode and stopPreview when logged out; both
 * checks are independent, so both can apply.
 */
package unnamed;

import com.mcu.iVMS.entity.LocalDevice;

import java.util.List;

final class LoadCompleteCallback implements SimpleAsyncTask.TaskCallback {
  LoadCompleteCallback(CameraListPresenter presenter){
    super();
    this.presenter = presenter;
  }
  final CameraListPresenter presenter;
  @Override public void onLoadComplete(){
    List<LocalDevice> localDevices = LocalDeviceManager.getInstance().getLocalDevices();
    int localDevicesSize=localDevices.size();
    if(localDevicesSize > 0) {
      presenter.view.selectAll();
    }
    AccountManager.getInstance();
    if(!AccountManager.isLoggedIn()) {
      presenter.view.setEditMode(true);
      presenter.view.stopPreview();
    }
  }
}
