package es.telvaro.gazzanet.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base de las transiciones entre páginas de un ViewPager: cada subclase da la suya en onTransform.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // ViewPager passes 0 for the centred page, -1 for one page to the left and 1 for one page
        // to the right.
        onTransform(page, position);
    }
}
