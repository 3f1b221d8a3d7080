/*
 * Sets up the welcome-screen library's WelcomeActivity by returning one configuration.
 * configuration() builds four pages, each with a drawable, a Persian title, a description and its
 * own background colour, over a default primary-colour background. Multi-line descriptions join
 * their lines with "\n". The flags at the end let the user close the screen by swiping past the
 * last page and turn off skipping.
 */
package ir.fenmetra.ghasedak;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class ActivityWelcome extends WelcomeActivity {
    @Override
    protected WelcomeConfiguration configuration() {
        // Pages appear in the order they are added, so a new page goes where it should show in the
        // sequence.
        return new WelcomeConfiguration.Builder(this)
                .defaultBackgroundColor(R.color.colorPrimary)

                .page(new BasicPage(R.drawable.welcome_crm,
                        "مدیریت مشتریان قاصدک",
                        "مشتریان و فروش خود را چند برابر کنید و باعث رونق کسب و کار خود شوید.")
                        .background(R.color.Welcome_Blue)
                )

                .page(new BasicPage(R.drawable.welcome_edit,
                        "ویرایش",
                        "امکان گروه بندی و یادداشت گذاری\n" +
                                "همه چیز را از داخل برنامه به دلخواه خود تغییر دهید و بهینه کنید.")
                        .background(R.color.Welcome_Green)
                )

                .page(new BasicPage(R.drawable.welcome_sms,
                        "پیامک",
                        "امکان ارسال پیامک تکی و انبوه\n" +
                                "ارسال پیامک تخفیف، تولد به باشگاه مشتریان\n" +
                                "ارسال به شماره های بلک لیست و ...")
                        .background(R.color.Welcome_Orange)
                )

                .page(new BasicPage(R.drawable.welcome_app_icon,
                        "قاصدک",
                        "ادمین با امکان تعیین سطح دسترسی\n" +
                                "بی نهایت کاربر و بازاریاب اضافه کنید\n" +
                                "فعال سازی دائمی و بدون محدودیت")
                        .background(R.color.Welcome_App)
                )
                .swipeToDismiss(true)
                .canSkip(false)
                .build();
    }
}
