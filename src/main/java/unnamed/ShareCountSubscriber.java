/*
 * Receives the share-count reply requested after a successful device load and posts its count as a
 * ShareCountEvent on the default EventBus. Completion and errors are ignored, so a failed request
 * posts nothing.
 */
package unnamed;

import com.videogo.pre.http.bean.share.ShareCountResp;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

final class ShareCountSubscriber extends Subscriber {
  ShareCountSubscriber(CameraListPresenter presenter){
    super();
    this.presenter = presenter;
  }
  final CameraListPresenter presenter;
  @Override public void onCompleted(){

  }
  @Override public void onError(Throwable e){

  }
  @Override public void onNext(Object shareCount){
    // The cast requires every emitted element to be a ShareCountResp.
    ShareCountResp tempCount = (ShareCountResp) shareCount;
    EventBus.getDefault().post((new ShareCountEvent(tempCount.count)));
  }
}
