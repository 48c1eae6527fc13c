/*
 * Launcher activity that passes itself to Wrapper in onCreate and forwards each lifecycle call and
 * activity result to Wrapper after the framework's own handling. It also collects SIM carrier
 * names, either at once or after the READ_PHONE_STATE prompt returns.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.ixlaren.Wrapper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher activity: hands itself and its lifecycle to Wrapper.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Lets onRequestPermissionsResult recognise the answer to this activity's own request.
     */
    private static final int PHONE_STATE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any other Wrapper call. Code such as LocalNotificationJob reads
        // Wrapper.activity and needs it set.
        Wrapper.setActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Wrapper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Wrapper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Wrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Wrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Wrapper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Wrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for READ_PHONE_STATE; once it is granted, hands the carrier of each active SIM
     * subscription to Wrapper.setCarriers.
     */
    public void getPhoneCarriersWithPermissions() {
        // With the permission already held, carriers are gathered synchronously. Otherwise the
        // system prompt answers later through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            gatherCarriers();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so only the first result matters. An interrupted
        // request gives an empty array. A denial hands nothing to Wrapper.
        if (requestCode == PHONE_STATE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gatherCarriers();
        }
    }

    private void gatherCarriers() {
        ArrayList<String> carriers = new ArrayList<>();
        // The list can be null, for example with no SIM; Wrapper then receives an empty list.
        List<SubscriptionInfo> subscriptions = getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
        if (subscriptions != null) {
            for (SubscriptionInfo subscription : subscriptions) {
                // A null carrier name becomes the text "null".
                carriers.add(String.valueOf(subscription.getCarrierName()));
            }
        }
        Wrapper.setCarriers(carriers);
    }
}
