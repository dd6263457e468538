/*
 * Connects a SigninFragment to its inflated layout. The constructor looks up six required views by
 * id and stores them in the fragment's fields. It also attaches debounced click listeners to three
 * buttons, which forward to the fragment's handler methods. The button views are kept in this
 * object's fields so unbind can remove those listeners later; unbind clears everything and may run
 * only once per binding.
 */
package com.solrenor.ui.myplus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrenor.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SigninFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that the bindings were already cleared.
   */
  private SigninFragment target;

  private View view2131296524;

  private View view2131296837;

  private View view2131296841;

  @UiThread
  public SigninFragment_ViewBinding(final SigninFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so the layout must contain all of these views.
    target.userEditText = Utils.findRequiredViewAsType(source, R.id.signinUserEditText, "field 'userEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.signinPasswordEditText, "field 'passwordEditText'", EditText.class);
    target.signinButtonText = Utils.findRequiredViewAsType(source, R.id.signinButtonText, "field 'signinButtonText'", TextView.class);
    target.signupButtonText = Utils.findRequiredViewAsType(source, R.id.signupButtonText, "field 'signupButtonText'", TextView.class);
    target.forgotPasswordButtonText = Utils.findRequiredViewAsType(source, R.id.forgotPasswordButtonText, "field 'forgotPasswordButtonText'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    // The reused local is copied into a field before its listener is set, so unbind can later
    // reach the same button.
    view = Utils.findRequiredView(source, R.id.signinButton, "method 'onSignInClicked'");
    view2131296837 = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // quick double tap does not start two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupButton, "method 'onSignUpClicked'");
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "method 'onForgotClicked'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninFragment target = this.target;
    // A second call throws instead of repeating the work on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEditText = null;
    target.passwordEditText = null;
    target.signinButtonText = null;
    target.signupButtonText = null;
    target.forgotPasswordButtonText = null;
    target.loading = null;

    // Listeners are removed before the references are dropped, so the buttons stop holding
    // anonymous listeners that capture the fragment.
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
  }
}
