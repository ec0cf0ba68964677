/*
 * Wraps one shared FragmentTransaction behind a lazily created singleton. init starts a
 * transaction from a FragmentManager, and each add, replace or remove call applies one change to
 * that transaction and commits it at once. A transaction can be committed only once, so init must
 * run before the first operation and again before every later one; otherwise the stored
 * transaction is null or already committed.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

    // 单例模式
    private static FragmentUtil fragmentutil = null;
    /**
     * Static and shared by every caller of the singleton; each init call replaces it.
     */
    private static FragmentTransaction transaction = null;
    //私有化构造方法
    private FragmentUtil(){};
    //对外提供一个方法获取实例
    public static FragmentUtil getfragmentUtil(){
        if(fragmentutil == null){
            fragmentutil = new FragmentUtil();
        }
     return fragmentutil;
    }

    public static void init(FragmentManager fm){
        transaction =  fm.beginTransaction();
    }
    // add a fragment according to TAG
    public void addFragment(int cont_id, Fragment fragment, String TAG){
        transaction.add(cont_id, fragment, TAG);
        addToBackStack(TAG);
        commit();
    }

    // add a fragment according to TAG (adds rather than replaces)
    public void replaceFragment(int cont_id, Fragment fragment, String TAG){
        transaction.add(cont_id, fragment, TAG);
        addToBackStack(TAG);
        commit();
    }

    // remove a fragment
    public void removeFragment(Fragment fragment){
        transaction.remove(fragment);
        commit();
    }

    private void addToBackStack(String TAG){
        transaction.addToBackStack(TAG);
    }

    private void commit(){
        transaction.commit();
    }
}
