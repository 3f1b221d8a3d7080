// Stand-in for the studio.carbonylgroup.textfieldboxes library's ExtendedEditText, which no
// registry serves: the app only uses what EditText itself offers (setText, getText).
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
