package es.telvaro.gazzanet.activities;

import android.os.Bundle;
import android.view.View;

import es.telvaro.gazzanet.R;

/**
 * Guía de la app: se muestra en el primer arranque y desde el menú, hasta que el usuario la cierra.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The close button only finishes this screen, which returns to the one below it.
        findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_guide;
    }

    @Override
    public void refreshData() {
        refreshDataChildren();
    }
}
