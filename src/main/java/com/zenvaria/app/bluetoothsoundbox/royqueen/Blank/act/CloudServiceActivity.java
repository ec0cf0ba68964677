/*
 * Shows the user's saved apps as a grid, launches them, and lets the user add or remove entries.
 * The list starts from package names kept in SettingPrefences, turned into AppInfo objects, and
 * saveAppData writes it back as package names on pause, after a confirmed delete and before a
 * double-back exit. Tapping the cell after the last app opens AddAppActivity, and a confirmed pick
 * there replaces the list with MyApplication's selection. A long press puts the adapter into
 * cancel mode, and a message posted to handler with a position opens a dialog that deletes that
 * entry. Back first leaves cancel mode, then needs two presses within two seconds to exit.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.adapter.CloudServiceAdapter2;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.ShowMsgDialog;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.AppInfoProvider;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CloudServiceActivity extends BaseActivity{
	private GridView gv_appinfo;
	private CloudServiceAdapter2 adapter;
	private  List<AppInfo> selectAppInfos;
	private BluetoothDeviceManager mBluetoothDeviceManager;
	private static final String TAG = "CloudServiceActivity";
	/**
	 * The single list shared by the grid clicks, the delete dialog and saveAppData;
	 * onActivityResult clears and refills it rather than swapping in a new list.
	 */
	List<AppInfo> appinfos;
	/**
	 * Time of the last back press that showed the quit prompt; it starts at 0, so the first press
	 * always shows the prompt.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloudservice);
		mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
		initView();
		initData();
	}

	private void initView() {
		gv_appinfo = (GridView) findViewById(R.id.gv_appinfo);
		gv_appinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the item after the last app opens the app picker
				if (position == appinfos.size()) {
					NoRepeatToast.showToast(CloudServiceActivity.this, getString(R.string.prompt_loading), Toast.LENGTH_SHORT);
					new Thread(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setClass(mContext, AddAppActivity.class);
							
							startActivityForResult(intent, 0);
						}
					}).start();
				} else {
					// Only the mode switch depends on the Bluetooth manager; the app is still
					// launched when the manager is null.
					if (mBluetoothDeviceManager != null) {
						MyApplication.setIsMusicFouce(false);
						mBluetoothDeviceManager.setMode(0);
					}
					startApp(appinfos.get(position).getPackname());
				}
			}
		});

		gv_appinfo
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Cancel mode is only switched on, never off, here, so repeated long
						// presses skip the redraw; returning true consumes the long press so no
						// normal click follows it.
						if (!adapter.isShowCancel()) {
							adapter.setShowCancel(true);
							adapter.notifyDataSetChanged();
						}
						return true;
					}
				});
	}

	private void initData() {
		appinfos = new ArrayList<AppInfo>();
		selectAppInfos = new ArrayList<AppInfo>();
		
		List<String> packNames=SettingPrefences.getIntance(mContext).getAppPackNames();
		// With no saved names the list stays the empty list made above, so the adapter starts with
		// nothing but the add cell.
		if(packNames!=null&&packNames.size()>0){
			appinfos =AppInfoProvider.getSelectAppInfos(mContext, packNames);
		}
		// The handler given here is how the adapter asks for a delete.
		adapter = new CloudServiceAdapter2(mContext, appinfos, handler);
		gv_appinfo.setAdapter(adapter);

	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// arg1 carries the grid position of the entry to delete.
			int position  = msg.arg1;
			showMsgDialog(position);
		}
	};
	
	private ShowMsgDialog   showMsgDialog; 
	
	private void  showMsgDialog(final int position){
		showMsgDialog = new ShowMsgDialog(mContext, R.style.Translucent_NoTitle, R.string.yun_server_msg
				, getString(R.string.action_submit), getString(R.string.action_cancel));
		 
		showMsgDialog.setShowMsgDialogListener(new ShowMsgDialog.OnShowMsgDialogListener() {
			
			@Override
			public void myOnShowMsgDialog(boolean bl) {
				if(bl) {
					// The bounds check skips a position that no longer exists; once the last entry
					// is gone, cancel mode is switched off.
					if (appinfos!=null&&position<appinfos.size()) {

						appinfos.remove(position);
						if (appinfos.size() == 0) {
							adapter.setShowCancel(false);
						}
						adapter.notifyDataSetChanged();
					}
					// Saved after any confirm, even when nothing was removed.
					saveAppData();
				}
			}
		});
		showMsgDialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		dismissPD();
		MobclickAgent.onPause(this);
		saveAppData();
	}

	private void saveAppData() {
	
		List<String> packNames= new ArrayList<String>();
		// Only package names are stored; initData rebuilds the AppInfo objects from them.
		for (AppInfo app : appinfos) {
			packNames.add(app.getPackname());
		}
		SettingPrefences.getIntance(mContext).setAppPackNames(packNames);
	}

	private void startApp(String packname) {
		try {
			// Starts the package's launcher activity, as the home screen does.
			Intent intent = getPackageManager().getLaunchIntentForPackage(packname);
			if (intent != null) {
				startActivity(intent);
			} else {
				Toast.makeText(CloudServiceActivity.this,
						getString(R.string.prompt_UnableStart), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception: " + e.getMessage());
			Toast.makeText(CloudServiceActivity.this,
					getString(R.string.prompt_UnableStart), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (null != adapter && adapter.isShowCancel()) {
	        	adapter.setShowCancel(false);
	            adapter.notifyDataSetChanged();
			}  else {
				// Example: a press at 10000 ms shows the prompt and stores 10000; one at 11500 ms
				// (1500 ≤ 2000) exits, while one at 12500 ms (2500 > 2000) shows the prompt again
				// and restarts the window.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					showToast(getString(R.string.message_press_quit));
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					// The whole process is ended, not only this activity, so onPause never saves
					// the list: it is saved here.
					saveAppData();
					System.exit(0);
				}
			}
	        // The back key is consumed in both branches, so the default back handling never runs.
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick (result 20) replaces the list; backing out of the picker keeps it.
		if (resultCode != 20) {
			return;
		}
		selectAppInfos= MyApplication.getSelectAppInfo();
		appinfos.clear();
		appinfos.addAll(selectAppInfos);
		adapter.setAppinfos(appinfos);
		adapter.notifyDataSetChanged();
	}

	public static boolean isHaveApp(List<AppInfo> appinfos,AppInfo appinfo){
		// Entries match by package name only; a null or empty list gives false without reading
		// appinfo.
		if(appinfos!=null&&appinfos.size()>0){
			for(AppInfo app:appinfos){
				if(app.getPackname().equals(appinfo.getPackname())){
					return true;
				}
			}
			
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
