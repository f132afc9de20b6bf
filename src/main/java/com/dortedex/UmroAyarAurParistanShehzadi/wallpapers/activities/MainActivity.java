/*
 * Hosts one fragment container, R.id.frame, and sets up shared state for the rest of the app.
 * onCreate blocks screenshots, reads the night setting and the favourites flag from the launching
 * intent, builds the static novelModel page list, then adds GridPagesFragment without a back-stack
 * entry. Other classes read the static fields, so those fields hold values only after onCreate has
 * run. Each add/switch/remove helper opens a fresh transaction on the shared fragmentManager. The
 * helpers differ in add versus replace and in whether the change goes on the back stack. Back
 * presses go first to the current fragment if it implements IOnBackPressed.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.GridPagesFragment;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.models.NovelModel;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.IOnBackPressed;
import com.google.gson.Gson;

public class MainActivity extends AppCompatActivity {
    boolean isHomePage;
    /**
     * Assigned in onCreate from getSupportFragmentManager(). Every fragment helper below
     * dereferences it, so calling one before onCreate throws a NullPointerException.
     */
    public static FragmentManager fragmentManager;
    /**
     * Static reference to the most recently created instance, overwritten on each onCreate.
     */
    public static MainActivity context;
    FragmentTransaction fragmentTransaction;
    /**
     * Rebuilt on every onCreate by one of the two branches below; other classes read it
     * statically.
     */
    public static NovelModel novelModel[];

    boolean isFavouriteButtonPressed;
    /**
     * Read once in onCreate from Globals.isNightOn. GridViewAdapter checks it when each page image
     * finishes loading.
     */
    public static boolean isNightMode;
    public static int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the same value as flag and mask sets only FLAG_SECURE, which keeps the window
        // out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        context = this;
        isNightMode = Globals.isNightOn(this);
        Intent intent = getIntent();
        // Defaults to false when the launching intent has no such extra. It is forwarded to the
        // first GridPagesFragment.
        isFavouriteButtonPressed = intent.getBooleanExtra("isFavouriteButtonPressed", false);


        // The branch comes from the pages_algo string resource, compared after lower-casing, so
        // "Yes" or "YES" also select the embedded JSON list.
        if (getString(R.string.pages_algo).toLowerCase().equals("yes")) {
            String json = "[{\"id\":1,\"fileName\":\"pppa.jpg\",\"fileSize\":50726},{\"id\":2,\"fileName\":\"pppb.jpg\",\"fileSize\":121205},{\"id\":3,\"fileName\":\"pppc.jpg\",\"fileSize\":130404},{\"id\":4,\"fileName\":\"pppx.jpg\",\"fileSize\":157174},{\"id\":5,\"fileName\":\"pppy.jpg\",\"fileSize\":159447},{\"id\":6,\"fileName\":\"pppz.jpg\",\"fileSize\":150673},{\"id\":7,\"fileName\":\"pppm.jpg\",\"fileSize\":159813}]";
            // Gson maps each JSON object's id, fileName and fileSize fields onto a NovelModel by
            // field name.
            novelModel = new Gson().fromJson(json, NovelModel[].class);
        } else {
            // pages_counter must parse as an int. A non-numeric value throws NumberFormatException
            // and a negative one throws NegativeArraySizeException.
            novelModel = new NovelModel[Integer.parseInt(getString(R.string.pages_counter))];
            for (int i = 0; i < Integer.parseInt(getString(R.string.pages_counter)); i++) {
                NovelModel novelModelObj = new NovelModel();
                // The name is one-based while the id below is zero-based. For example, a counter
                // of 3 and extension "jpg" give image1.jpg, image2.jpg and image3.jpg with ids 0,
                // 1 and 2.
                novelModelObj.setFileName("image" + (i + 1) + "." + getString(R.string.pages_extension));
                novelModelObj.setFileSize(222);
                novelModelObj.setId(i);
                novelModel[i] = novelModelObj;
            }
        }


        // Must be assigned before the next line, because addFragmentWithoutBackstack uses it.
        fragmentManager = getSupportFragmentManager();
        // No back-stack entry is added, so with nothing else stacked, back from this grid reaches
        // super.onBackPressed and finishes the activity.
        addFragmentWithoutBackstack(GridPagesFragment.newInstance(isFavouriteButtonPressed));
    }

    /**
     * add leaves existing fragments in the frame underneath. The tag and the back-stack name are
     * both the class's simple name, so back removes it again.
     */
    public void addFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Adds on top of the frame without recording it, so back cannot undo this step.
     */
    public void addFragmentWithoutBackstack(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }


    /**
     * replace removes whatever is in the frame. The back-stack entry lets back restore the
     * previous fragment.
     */
    public void switchFragment(Fragment fragment) {

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * commitAllowingStateLoss permits committing after the activity's state was saved, where
     * commit would throw. No tag is given here, so this fragment cannot be found by class name
     * later.
     */
    public void switchFragmentStateLoss(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            // Reached only if commitAllowingStateLoss itself threw IllegalStateException.
            fragmentTransaction.commit();
        }
    }

    /**
     * Replaces the frame contents with no back-stack entry, so back does not return to what was
     * replaced.
     */
    public void switchFragmentWithoutBackstack(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }


    /**
     * Removes the given fragment in a new transaction and queues a pop of the top back-stack
     * entry. popBackStack runs asynchronously, not at this line.
     */
    public void removeFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentManager.popBackStack();
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // Asks whichever fragment currently occupies the frame, not the top of the back stack by
        // name.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment instanceof IOnBackPressed) {
            // A true result means the fragment consumed the press. A false result, or a fragment
            // without IOnBackPressed, falls through to the default handling.
            if (((IOnBackPressed) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();

    }


    String[] ImagesPath = {

            "ppa", "ppb", "ppc",
            "ppx", "ppy", "ppz",
            "ppm", "ppn", "ppo",
            "pap", "paa", "pab",
            "pac", "pax", "pay",
            "paz", "pam", "pan",
            "pao", "pbp", "pba",
            "pbb", "pbc", "pbx",
            "pby", "pbz", "pbm",
            "pbn", "pbo", "pcp",
            "pca", "pcb", "pcc",
            "pcx", "pcy", "pcz",
            "pcm", "pcn", "pco",
            "pxp", "pxa", "pxb",
            "pxc", "pxx", "pxy",
            "pxz", "pxm", "pxn",
            "pxo", "pyp", "pya",
            "pyb", "pyc", "pyx",
            "pyy", "pyz", "pym",
            "pyn", "pyo", "pzp",
            "pza", "pzb", "pzc",
            "pzx", "pzy", "pzz",
            "pzm", "pzn", "pzo",
            "pmp", "pma", "pmb",
            "pmc", "pmx", "pmy",
            "pmz", "pmm", "pmn",
            "pmo", "pnp", "pna",
            "pnb", "pnc", "pnx",
            "pny", "pnz", "pnm",
            "pnn", "pno", "pop",
            "poa", "pob", "poc",
            "pox", "poy", "poz",
            "pom", "pon", "poo",

            "app", "apa", "apb",
            "apc", "apx", "apy",
            "apz", "apm", "apn",
            "apo", "aap", "aaa",
            "aab", "aac", "aax",
            "aay", "aaz", "aam",
            "aan", "aao", "abp",
            "aba", "abb", "abc",
            "abx", "aby", "abz",
            "abm", "abn", "abo",
            "acp", "aca", "acb",
            "acc", "acx", "acy",
            "acz", "acm", "acn",
            "aco", "axp", "axa",
            "axb", "axc", "axx",
            "axy", "axz", "axm",
            "axn", "axo", "ayp",
            "aya", "ayb", "ayc",
            "ayx", "ayy", "ayz",
            "aym", "ayn", "ayo",
            "azp", "aza", "azb",
            "azc", "azx", "azy",
            "azz", "azm", "azn",
            "azo", "amp", "ama",
            "amb", "amc", "amx",
            "amy", "amz", "amm",
            "amn", "amo", "anp",
            "ana", "anb", "anc",
            "anx", "any", "anz",
            "anm", "ann", "ano",
            "aop", "aoa", "aob",
            "aoc", "aox", "aoy",
            "aoz", "aom", "aon",
            "aoo",

            "bpp", "bpa", "bpb",
            "bpc", "bpx", "bpy",
            "bpz", "bpm", "bpn",
            "bpo", "bap", "baa",
            "bab", "bac", "bax",
            "bay", "baz", "bam",
            "ban", "bao", "bbp",
            "bba", "bbb", "bbc",
            "bbx", "bby", "bbz",
            "bbm", "bbn", "bbo",
            "bcp", "bca", "bcb",
            "bcc", "bcx", "bcy",
            "bcz", "bcm", "bcn",
            "bco", "bxp", "bxa",
            "bxb", "bxc", "bxx",
            "bxy", "bxz", "bxm",
            "bxn", "bxo", "byp",
            "bya", "byb", "byc",
            "byx", "byy", "byz",
            "bym", "byn", "byo",
            "bzp", "bza", "bzb",
            "bzc", "bzx", "bzy",
            "bzz", "bzm", "bzn",
            "bzo", "bmp", "bma",
            "bmb", "bmc", "bmx",
            "bmy", "bmz", "bmm",
            "bmn", "bmo", "bnp",
            "bna", "bnb", "bnc",
            "bnx", "bny", "bnz",
            "bnm", "bnn", "bno",
            "bop", "boa", "bob",
            "boc", "box", "boy",
            "boz", "bom", "bon",
            "boo",
            "cpp", "cpa", "cpb",
            "cpc", "cpx", "cpy",
            "cpz", "cpm"
    };
}
