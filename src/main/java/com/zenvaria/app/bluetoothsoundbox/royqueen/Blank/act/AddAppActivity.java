/*
 * Screen that lists user apps, lets the user tick them one at a time or all at once, and on
 * confirm hands the ticked ones to MyApplication before closing with result code 20. fillData gets
 * the apps from AppInfoProvider, using package names stored in SettingPrefences, and attaches the
 * adapter. Each row's check box writes straight into its AppInfo's selected flag, so that flag is
 * the one record of selection that the adapter, check-all and confirm all read or change.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.AppInfoProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "AddAppActivity";
    private LinearLayout ll_left;
    private ListView lv_app_manager;
    private List<AppInfo> userAppInfos;
    private AppInfo selectedItem;
    private ArrayList<AppInfo> selectAppInfos ;
    private Button btn_confirm;
    private Button btn_checkall;
    private AppManagerAdapter adapter;
    /**
     * While true, the next check-all press selects every app; each press flips it.
     */
    private boolean isAllSelect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        dismissPD();
        // initView must run before fillData, which uses btn_checkall and lv_app_manager found
        // there.
        initView();
        fillData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        lv_app_manager = (ListView) findViewById(R.id.lv_app_manager);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_checkall = (Button) findViewById(R.id.btn_checkall);

        ll_left.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_checkall.setOnClickListener(this);
        // Row clicks do nothing; selection changes only through each row's check box.
        lv_app_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }

    private void fillData() {
        List<String> packNames = SettingPrefences.getIntance(mContext).getAppPackNames();
        userAppInfos = AppInfoProvider.getUserAppInfos(this,packNames);
        selectAppInfos = new ArrayList<AppInfo>();
        // The button starts as "cancel" when the provider returned as many apps as there are saved
        // package names, e.g. 3 saved names and 3 apps.
        if (userAppInfos != null && packNames != null && userAppInfos.size() == packNames.size()) {
            btn_checkall.setText(getString(R.string.action_cancel));
        }
        Log.i(TAG,"userAppInfos: "+userAppInfos.toString());
        // The first call creates and attaches the adapter; later calls only refresh the rows.
        if (adapter == null) {
            adapter = new AppManagerAdapter();
            lv_app_manager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads userAppInfos directly, so changes to that list or its flags appear only after
     * notifyDataSetChanged.
     */
    private class AppManagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userAppInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return userAppInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row brings its holder in the tag, which skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.layout_app_item, null);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_appmanager_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_appmanger_name);
                holder.cb_app = (CheckBox) convertView.findViewById(R.id.cb_appmanager);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv_icon.setImageDrawable(userAppInfos.get(position).getIcon());
            holder.tv_name.setText(userAppInfos.get(position).getName());

            // The listener is replaced before setChecked runs. On a recycled check box, setChecked
            // then fires the listener for this position with the value it already holds, rather
            // than the old listener writing this row's state into a different app.
            setOnClickListener(position, holder.cb_app);
            if (userAppInfos.get(position).isSelected()) {
                Log.i(TAG,"ddddddddddddddddddddddddddddddddd");
                holder.cb_app.setChecked(true);
            } else {
                holder.cb_app.setChecked(false);
            }
            return convertView;
        }

    }

    // Keeps the item's selected flag in step with its check box.
    private void setOnClickListener(final int position, CheckBox cb_app) {

        // A new listener is attached on every bind and captures this bind's position, so it always
        // updates the app currently shown in the row.
        cb_app.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG,"position: "+position);
                Log.i(TAG,"isChecked: "+isChecked);
                Log.i(TAG,"userAppInfos: "+userAppInfos.toString());
                userAppInfos.get(position).setSelected(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_confirm:
                // The list is cleared and refilled instead of replaced, and apps are added in
                // display order.
                if (null != selectAppInfos && selectAppInfos.size() > 0) {
                    selectAppInfos.clear();
                }
                for (AppInfo appinfo : userAppInfos) {
                    if(appinfo.isSelected())
                    selectAppInfos.add(appinfo);
                }
                // MyApplication keeps a reference to this same list object, not a copy made here.
                MyApplication.setSelectAppInfos(selectAppInfos);

                // The caller learns of the confirm only through result code 20, because no data
                // Intent is returned.
                setResult(20, null);
                finish();
                break;
            case R.id.btn_checkall:
                // The button text is set inside each loop, so with an empty app list the flag
                // flips but the text stays unchanged.
                if (isAllSelect) {
                    isAllSelect = false;
                    for (int i = 0; i < userAppInfos.size(); i++) {
                        userAppInfos.get(i).setSelected(true);
                        btn_checkall.setText(R.string.action_cancel);
                    }
                } else {
                    isAllSelect = true;
                    for (int i = 0; i < userAppInfos.size(); i++) {
                        userAppInfos.get(i).setSelected(false);
                        btn_checkall.setText(R.string.text_checkall);
                    }
                }

                // Rebinding sets each check box from the new flags; the listeners then fire with
                // values equal to the flags, which leaves them unchanged.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Caches one row's child views so getView can reuse them through the row's tag.
     */
    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        CheckBox cb_app;
    }

}
