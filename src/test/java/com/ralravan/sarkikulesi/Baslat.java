package com.ralravan.sarkikulesi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the app in its host. Robolectric creates the app from the manifest; the media store
 * stand-in gets the songs and videos of stubs/medya, the station server stand-in runs on loopback
 * and the app is pointed at it; storage is granted; MainAct starts and settles. It prints what the
 * screen shows and saves target/start.png.
 *
 * Run: mvn -B test -Dtest=Baslat
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat {

    @Test
    public void start() throws Exception {
        MainAct main = Ekran.start();

        Fragment page = Ekran.page(main);
        System.out.println("Sayfa: " + page.getClass().getSimpleName());
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        if (toolbar != null) {
            System.out.println("Başlık: " + toolbar.getTitle());
        }
        System.out.println("Liste: " + String.join("; ", Ekran.rows(page.getView().findViewById(R.id.recyclerView))));
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        }
        System.out.println("Çekmece: " + items);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ekran: target/start.png");
    }
}
