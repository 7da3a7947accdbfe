/*
 * Gives NFC activities foreground tag dispatch and a vibration cue. onCreate fetches the vibrator
 * and NFC adapter and builds a pending intent back to the same activity. onResume turns dispatch
 * on and onPause turns it off. Each tag intent that arrives through onNewIntent reaches
 * onTagDetected, which subclasses can override to read the tag.
 */
package com.pelralia.coldchain.hiron.nfc;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Vibrator;

import com.pelralia.coldchain.hiron.ui.base.BaseActivity;

@SuppressLint("Registered")
public abstract class NFCBaseActivity extends BaseActivity {

    public Vibrator vibrator;
    protected NfcAdapter nfcAdapter;
    protected boolean initialized;
    private boolean vibrateEnabled = true;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        initialized = true;
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a dispatched tag reuse the running activity and arrive through
        // onNewIntent, instead of starting a new instance.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        intentFilters = new IntentFilter[0];
    }


    @Override
    protected void onPause() {
        super.onPause();
        // nfcAdapter is null on devices without NFC, so both lifecycle calls are skipped there.
        if (nfcAdapter != null){
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            onTagDetected(intent);
        }
    }

    /**
     * Called when an NFC tag is detected.
     *
     * @param intent the intent that was delivered for the tag
     */
    protected void onTagDetected(Intent intent) {
        if (vibrateEnabled) {
            vibrate();
        }
    }

    public void vibrate() {
        // With repeat -1 the pattern plays once: wait 50 ms, vibrate 100 ms, wait 50 ms, vibrate
        // 100 ms.
        long[] pattern = new long[] { 50, 100, 50, 100 };
        vibrator.vibrate(pattern, -1);
    }
}
