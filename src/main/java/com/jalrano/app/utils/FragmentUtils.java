/*
 * Shows one fragment in a container, using the fragment class name as both its tag and its
 * back-stack entry name. Each overload first pops the back stack down to that name, then hides
 * whatever fragment is in the container. It then either reshows a fragment that already has the
 * tag or adds a new instance, and records the transaction under the same name. The second overload
 * also gives the new instance a Bundle as its arguments.
 */
package com.jalrano.app.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Objects;

public class FragmentUtils {

    public static void loadFragment(FragmentActivity activity, Class fragmentClass, int containerId){

        String tagName = fragmentClass.getName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looked up before the pop below, so this reflects whether a fragment with this tag
        // existed before any entries were removed.
        Fragment topFragment = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        // With flags 0 this pops every entry above the named one and leaves that entry on top. It
        // returns true only if something was popped, so it is false when the name is absent or
        // already on top.
        boolean isInStack = fragmentManager.popBackStackImmediate(tagName, 0);
        // Read after the pop so it reflects what the pop left showing in the container.
        Fragment currentFragment = fragmentManager.findFragmentById(containerId);

        if (currentFragment!=null){
            // Throws NullPointerException if the fragment in the container has no tag. When the
            // requested fragment is already showing, an empty transaction is committed and nothing
            // else changes.
            if(Objects.requireNonNull(currentFragment.getTag()).equals(tagName)){
                transaction.commit();
                return;
            }
            else transaction.hide(currentFragment);
        }

        Fragment fragment;
        try{
            // Requires an accessible no-argument constructor. If construction throws, the catch
            // below only prints it and the transaction, including any queued hide, is never
            // committed.
            fragment = (Fragment) fragmentClass.newInstance();

            if(topFragment == null) {
                // A new fragment is added only when the pop reported nothing removed; the
                // back-stack entry is pushed either way.
                if(!isInStack) transaction.add(containerId, fragment, tagName);
                transaction.addToBackStack(tagName);
                transaction.commit();
            }
            else {
                // An existing fragment with this tag is shown again instead of the freshly created
                // one.
                transaction.show(topFragment);
                transaction.addToBackStack(tagName);
                transaction.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Same steps as the overload above, except that the new instance receives the bundle before it
     * is added.
     */
    public static void loadFragment(FragmentActivity activity, Class fragmentClass, int containerId, Bundle bundle){

        String tagName = fragmentClass.getName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment topFragment = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        boolean isInStack = fragmentManager.popBackStackImmediate(tagName, 0);
        Fragment currentFragment = fragmentManager.findFragmentById(containerId);

        if (currentFragment!=null){
            if(Objects.requireNonNull(currentFragment.getTag()).equals(tagName)){
                transaction.commit();
                return;
            }
            else transaction.hide(currentFragment);
        }

        Fragment fragment;
        try{
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(bundle);

            if(topFragment == null) {
                if(!isInStack) transaction.add(containerId, fragment, tagName);
                transaction.addToBackStack(tagName);
                transaction.commit();
            }
            else {
                transaction.show(topFragment);
                transaction.addToBackStack(tagName);
                transaction.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
