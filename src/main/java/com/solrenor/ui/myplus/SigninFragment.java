/*
 * Shows a sign-in form and checks that both fields are filled. It then calls UserManager.signIn on
 * an I/O thread and handles the result on the main thread: success publishes 0 on MyPlusBus, and
 * failure shows an error toast. ButterKnife binds the views in onCreateView. The sign-up button
 * opens a web page, and the forgot-password button publishes 4 on MyPlusBus. Pending sign-in
 * requests sit in a shared CompositeDisposable that is cleared when the view is destroyed, so
 * their callbacks do not reach views that are gone.
 */
package com.solrenor.ui.myplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.data.error.TokenExpiredException;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SigninFragment extends Fragment {

    /**
     * Shared by every sign-in attempt, so several pending requests can exist if the button is
     * pressed again before an earlier one finishes.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    @BindView(R.id.signinUserEditText)
    EditText userEditText;

    @BindView(R.id.signinPasswordEditText)
    EditText passwordEditText;

    @BindView(R.id.signinButtonText)
    TextView signinButtonText;

    @BindView(R.id.signupButtonText)
    TextView signupButtonText;

    @BindView(R.id.forgotPasswordButtonText)
    TextView forgotPasswordButtonText;

    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;

    public SigninFragment() {
        // Starts with an empty arguments Bundle, so getArguments() is non-null even though
        // newInstance passes nothing in.
        setArguments(new Bundle());
    }

    public static SigninFragment newInstance() {
        return new SigninFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        // Binding must come before the typeface calls below, since the @BindView fields stay null
        // until this runs.
        ButterKnife.bind(this, view);

        // The font is loaded from the app's assets each time the view is created, and is applied
        // to all five text widgets.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/century.ttf");
        userEditText.setTypeface(font);
        passwordEditText.setTypeface(font);
        signinButtonText.setTypeface(font);
        signupButtonText.setTypeface(font);
        forgotPasswordButtonText.setTypeface(font);

        // The indicator starts hidden; it is shown only while a sign-in request is running.
        loading.setVisibility(View.GONE);

        return view;
    }

    @OnClick(R.id.signinButton)
    public void onSignInClicked() {

        // An empty user or password stops here with a toast and sends no request; whitespace-only
        // input is not empty and passes.
        if (userEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_your_user), Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_your_password), Toast.LENGTH_SHORT).show();
            return;
        }

        loading.setVisibility(View.VISIBLE);

        // The keyboard is hidden only if some view in the activity has focus, because the window
        // token comes from that focused view.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // subscribeOn runs the sign-in work on the I/O scheduler, and observeOn delivers both
        // callbacks on the main thread, which the Toast and visibility calls need; their order in
        // the chain does not change this.
        subscriptions.add(UserManager.signIn(userEditText.getText().toString(), passwordEditText.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> {
                    // The response value is not used; success only publishes 0 and hides the
                    // indicator.
                    MyPlusBus.publish(0);
                    loading.setVisibility(View.GONE);
                }, throwable -> {
                    Log.e("myapp", "error en signin", throwable);
                    // TokenExpiredException gets its own message; any other error, including a
                    // network failure, is reported as wrong credentials.
                    if (throwable instanceof TokenExpiredException) {
                        Toast.makeText(getContext(), getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.wrong_credentials), Toast.LENGTH_SHORT).show();
                    }
                    loading.setVisibility(View.GONE);
                })
        );
    }

    @OnClick(R.id.signupButton)
    public void onSignUpClicked() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://app.example/register"));
        startActivity(i);
    }

    @OnClick(R.id.forgotPasswordButton)
    public void onForgotClicked() {
        // Nothing is shown here; 4 is published on MyPlusBus for whichever listener reacts to it.
        MyPlusBus.publish(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending requests so their callbacks cannot touch the destroyed views,
        // yet leaves the container usable if the view is created again.
        if (!subscriptions.isDisposed())
            subscriptions.clear();
    }

}
