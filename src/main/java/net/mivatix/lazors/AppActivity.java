/*
 * Game activity that records itself as a static instance, then hands billing setup, teardown and
 * activity results to the StoreManager singleton. Music volume keys are bound at creation.
 */
package net.mivatix.lazors;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    
    /**
     * Set in onCreate and never cleared, so getInstance returns null before the first onCreate.
     */
    private static AppActivity mActivity = null;
    
    public AppActivity() {
        super();
    }
    
    public static AppActivity getInstance() {
        return mActivity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Must be set before StoreManager starts, because its setup reads
        // AppActivity.getInstance().
        mActivity = this;
        
        StoreManager.getInstance().onCreate();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        StoreManager.getInstance().onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result only when the store manager reports it did not consume
        // it, including when billing was never set up.
        if(!StoreManager.getInstance().handleActivityResult(requestCode,
                resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
