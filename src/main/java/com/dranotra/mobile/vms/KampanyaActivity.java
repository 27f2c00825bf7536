/*
 * Shows the campaign screen and opens either the membership form or the conditions screen from
 * handlers that take the clicked View.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class KampanyaActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_kampanya);
	}

	public void KampUyelikClick(View v){
    	Bundle bn = new Bundle();
		bn.putString("-", "-"); 
    	Intent myIntent = new Intent(this, KampanyaUyelikActivity.class);
    	// If the target already runs in this task, CLEAR_TOP closes the activities above it
    	// instead of starting another copy.
    	myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	myIntent.putExtras(bn);
    	startActivity(myIntent);
	
	}
	
	public void KampKosulClick(View v){
    	Bundle bn = new Bundle();
		bn.putString("Test", "Test"); 
    	Intent myIntent = new Intent(this, kampkosulActivity.class);
    	myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	myIntent.putExtras(bn);
    	startActivity(myIntent);
	}
}
