/*
 * Drives the premium purchase from the register or premium screen to the payment screen and checks
 * G.bazarPremiumUser, the toasts and what the payment screen starts. A test installs the store
 * package when payment should reach billing. It adds SKUs to IabHelper.ownedSkus to make them
 * count as bought. ownedSkus is static, so it is cleared after every test.
 */
package util;

import android.content.Intent;
import android.content.pm.PackageInfo;

import bravovan.ActivityBuyCompleteBazar;
import bravovan.ActivityPremiumUser;
import bravovan.ModulePaymentBravoVan;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;
import ir.fenmetra.ghasedak.StartTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.ActivityRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In package util, the only place that may mark a SKU bought in the billing stand-in. */
public class PremiumTest extends AppTest {
    /**
     * The toast left by a purchase that was not paid.
     */
    private static final String FAILED = "پرداخت انجام نشد لطفا مجددا سعی کنید";

    @After
    public void forgetPurchases() {
        // ownedSkus is static and would outlive a test, so it is emptied after each one.
        IabHelper.ownedSkus.clear();
    }

    private static void installBazaar() {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        // Registers the store's package with the shadow package manager; without it the payment
        // screen asks for the store to be installed.
        shadowOf(G.context.getPackageManager()).installPackage(bazaar);
    }

    /** Taps the premium screen's buy button and opens the payment screen it starts. */
    private static ModulePaymentBravoVan pay(ActivityPremiumUser premium) throws Exception {
        premium.findViewById(R.id.btnPremiumUser).performClick();
        ModulePaymentBravoVan payment = open(shadowOf(premium).getNextStartedActivity());
        // Lets the payment screen's purchase check finish before the caller reads toasts or
        // started activities.
        idle();
        return payment;
    }

    @Test
    public void unpaidPurchaseEndsInFailureToastAndGrantsNothing() throws Exception {
        installBazaar();
        serve("app.isAppOnReview=1");
        StartTest.launch();
        // The startup check reaches Bazaar without a connection error and finds no purchase.
        assertFalse(ShadowToast.showedToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید."));
        assertFalse(G.bazarPremiumUser);

        ActivityRegister register = open(new Intent(G.context, ActivityRegister.class));
        register.findViewById(R.id.btnBuy).performClick();
        // The register screen's buy button opens the premium screen, and that screen's button
        // opens payment.
        ModulePaymentBravoVan payment = pay(open(shadowOf(register).getNextStartedActivity()));
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
        // A failed payment starts no next screen and leaves premium off.
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertFalse(G.bazarPremiumUser);
    }

    @Test
    public void withoutBazaarThePaymentScreenAsksToInstallIt() throws Exception {
        ModulePaymentBravoVan payment = pay(open(new Intent(G.context, ActivityPremiumUser.class)));
        assertTrue(ShadowToast.showedToast("لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید "));
        assertTrue(payment.isFinishing());
        assertFalse(G.bazarPremiumUser);
    }

    @Test
    public void paidPurchaseOpensBuyCompleteWithItsContacts() throws Exception {
        installBazaar();
        // Owning G-Monthly before payment opens makes the purchase check succeed.
        IabHelper.ownedSkus.add("G-Monthly");
        ModulePaymentBravoVan payment = pay(open(new Intent(G.context, ActivityPremiumUser.class)));
        assertTrue(G.bazarPremiumUser);
        ActivityBuyCompleteBazar done = open(shadowOf(payment).getNextStartedActivity());
        assertContactLinks(done, "tel:5550100", "support@app.example", "https://www.app.example/products/");
    }
}
