/*
 * Shows a white splash screen through the helper base class. When the splash stops, it opens
 * tgbase and closes itself, so Back does not return here.
 */
package com.syviro.photonangelstest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;


public class SplashActivity extends SFOnlineSplashActivity {
    
	
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
    
    @Override
    public void onSplashStop() {
        
        Intent intent = new Intent(this, tgbase.class);
        this.startActivity(intent);
        
        finish();
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
