/*
 * Container for the MyPlus tab that holds one child at a time. On view creation it picks the
 * members' web page or the sign-in page from the login state, then swaps between them as MyPlusBus
 * reports sign-in and sign-out, and opens the password reset page outside the app on request.
 */
package com.solrenor.ui.myplus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.ui.HomeNavigationBus;
import com.solrenor.ui.WebFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * MyPlus: the sign-in while signed out, the members' home while signed in.
 */
public class MyPlusFragment extends Fragment {

    CompositeDisposable subscriptions = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myplus, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first child follows the stored login state; later changes arrive only through the
        // bus.
        if (UserManager.isLoggedIn()) {
            showMyPlusHome();
        } else {
            show(SigninFragment.newInstance());
        }
        // 0: signed in, 1: signed out, 4: forgot password
        subscriptions.add(MyPlusBus.getEvents().subscribe(event -> {
            // Values other than 0, 1 and 4, such as 5, are ignored here.
            if (event == 0) {
                showMyPlusHome();
            } else if (event == 1) {
                show(SigninFragment.newInstance());
            } else if (event == 4) {
                WebFragment.openFullScreenURL("https://portal.teeline.example/register/reset/", getContext());
            }
        }));
    }

    public void showMyPlusHome() {
        show(WebFragment.newInstance("https://members.example/app", "MyPlus", HomeNavigationBus.Section.MyPlus));
    }

    private void show(Fragment fragment) {
        // replace drops whatever child was in the container, so switching pages never stacks them.
        getChildFragmentManager().beginTransaction().replace(R.id.myplus_container, fragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }
}
