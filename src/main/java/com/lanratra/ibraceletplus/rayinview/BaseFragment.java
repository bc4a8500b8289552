/*
 * Base fragment that gives subclasses a logging tag, a short toast helper and an empty
 * setStatusMain hook. It also serves as a touch listener that consumes touches.
 */
package com.lanratra.ibraceletplus.rayinview;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnTouchListener{

    public String TAG = getClass().getSimpleName();

    public BaseFragment(){
    }

    public void setStatusMain(){

    }

    public void saveLog(String msg) {
        Log.d(TAG, msg);
    }

    public void toast(String str){
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event as handled, so a view using this listener passes no
        // touch on to other handlers.
        return true;
    }
}
