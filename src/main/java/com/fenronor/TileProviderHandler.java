/*
 * Routes tile-provider messages to MapViewer: what 0 redraws the map, what 1 calls
 * handleTileCallback and logs when MapViewer.LOG_ENABLED is set.
 */
package com.fenronor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class TileProviderHandler extends Handler
{
    private MapViewer mOsmV = null;

    public TileProviderHandler(MapViewer osmV)
        {
            mOsmV = osmV;
        }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
        case 0:
            // tile loaded, so invalidate the screen
            mOsmV.invalidate();
            break;
        case 1:
            // tile not found
            mOsmV.handleTileCallback();
            if (MapViewer.LOG_ENABLED) {
                Log.i("Handler: " , " tile not found");
            }
            break;
        }
    }
}
