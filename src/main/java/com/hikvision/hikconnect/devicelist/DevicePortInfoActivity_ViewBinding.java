/*
 * Connects DevicePortInfoActivity to its layout. The constructor finds each annotated view in the
 * given root by id, casts it to the field's type and assigns it to the activity. It also attaches
 * click listeners that all forward to the activity's single onClick, which tells the views apart
 * by id. The four clickable views are kept here as well, so unbind can detach their listeners and
 * drop every reference, after which this binder cannot be used again.
 */
package com.hikvision.hikconnect.devicelist;

import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DevicePortInfoActivity_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind, whose null check turns a second unbind into an IllegalStateException.
    */
   private DevicePortInfoActivity target;

   public DevicePortInfoActivity_ViewBinding(DevicePortInfoActivity target, View source) {
      this.target = target;

      // The required-view lookups throw if the id is missing from the layout, and the description
      // string names the field in the error message.
      target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
      target.mDomainNameEdt = Utils.findRequiredViewAsType(source, R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
      View view;
      view = Utils.findRequiredView(source, R.id.mapping_select_tv, "field 'mMappingSelectTv' and method 'onClick'");
      target.mMappingSelectTv = Utils.castView(view, R.id.mapping_select_tv, "field 'mMappingSelectTv'", TextView.class);
      mappingSelectView = view;
      // DebouncingOnClickListener drops clicks that come in rapid succession, then passes the view
      // to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View v) {
            target.onClick(v);
         }
      });
      target.mMappingSelectArrow = Utils.findRequiredView(source, R.id.mapping_select_arrow, "field 'mMappingSelectArrow'");
      target.mServerPortEdt = Utils.findRequiredViewAsType(source, R.id.server_port_edt, "field 'mServerPortEdt'", EditText.class);
      target.mServerPortTb = Utils.findRequiredView(source, R.id.server_port_tb, "field 'mServerPortTb'");
      target.mHttpPortEdt = Utils.findRequiredViewAsType(source, R.id.http_port_edt, "field 'mHttpPortEdt'", EditText.class);
      target.mHttpPortTb = Utils.findRequiredView(source, R.id.http_port_tb, "field 'mHttpPortTb'");
      target.mUsernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
      target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
      target.mSerpverPortLine = Utils.findRequiredView(source, R.id.serpver_port_line, "field 'mSerpverPortLine'");
      target.mHttpPortLine = Utils.findRequiredView(source, R.id.http_port_line, "field 'mHttpPortLine'");

      view = Utils.findRequiredView(source, R.id.remote_config_layout, "field 'mRemoteConfigLayout' and method 'onClick'");
      target.mRemoteConfigLayout = Utils.castView(view, R.id.remote_config_layout, "field 'mRemoteConfigLayout'", TableRow.class);
      remoteConfigView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View v) {
            target.onClick(v);
         }
      });

      view = Utils.findRequiredView(source, R.id.remote_control_layout, "field 'mRemoteControlLayout' and method 'onClick'");
      target.mRemoteControlLayout = Utils.castView(view, R.id.remote_control_layout, "field 'mRemoteControlLayout'", TableRow.class);
      remoteControlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View v) {
            target.onClick(v);
         }
      });

      // This view has no field in the activity; it is looked up only to attach the click handler.
      view = Utils.findRequiredView(source, R.id.how_to_settings_port, "method 'onClick'");
      howToSettingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View v) {
            target.onClick(v);
         }
      });

   }

   @Override
   public final void unbind() {
      DevicePortInfoActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mTitleBar = null;
      target.mDomainNameEdt = null;
      target.mMappingSelectTv = null;
      target.mMappingSelectArrow = null;
      target.mServerPortEdt = null;
      target.mServerPortTb = null;
      target.mHttpPortEdt = null;
      target.mHttpPortTb = null;
      target.mUsernameEdt = null;
      target.mPasswordEdt = null;
      target.mSerpverPortLine = null;
      target.mHttpPortLine = null;
      target.mRemoteConfigLayout = null;
      target.mRemoteControlLayout = null;

      // Listeners are cleared before the references are dropped, so the views can no longer call
      // back into the released activity.
      mappingSelectView.setOnClickListener(null);
      mappingSelectView = null;
      remoteConfigView.setOnClickListener(null);
      remoteConfigView = null;
      remoteControlView.setOnClickListener(null);
      remoteControlView = null;
      howToSettingsView.setOnClickListener(null);
      howToSettingsView = null;
   }

   /**
    * Held only so unbind can reach the clicked views; set in the constructor and nulled in unbind.
    */
   private View mappingSelectView;
   private View remoteConfigView;
   private View remoteControlView;
   private View howToSettingsView;
}
