/*
 * Keeps an ordered list of state-set and animator pairs and, when given a current state, starts
 * the animator of the first matching pair after cancelling the one chosen before. A single shared
 * listener is added to each animator as it is registered. When that animator finishes, the
 * listener clears the running-animator field, so the field only holds an animator still in
 * progress. The public end method jumps a running animator to its final value rather than
 * cancelling it.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;

final public class uf89ufb5ub63u35bu309u30a_2 {
    private final ArrayList<uf88u33buf82ufa4ufb0_2> ྉ͍ྒྐૣ = new ArrayList<>();
    static class uf88u33buf82ufa4ufb0_2 {
        final int[] ྉ͍ྒྐૣ;
        final ValueAnimator ྈ̻ྂྤྰ;

        uf88u33buf82ufa4ufb0_2(int[] stateSet, ValueAnimator anim) {
            ྉ͍ྒྐૣ = stateSet;
            ྈ̻ྂྤྰ = anim;
        }
    }

    private uf88u33buf82ufa4ufb0_2 ྈ̻ྂྤྰ = null;
    ValueAnimator ྉ̱็ = null;

    private final Animator.AnimatorListener ྉࠧ҅̋ྺ̀͛ = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Comparing with the current field makes sure that an older animator finishing late
            // does not clear a newer one that is now running.
            if (ྉ̱็ == animator) {
                ྉ̱็ = null;
            }
        }
    };

    private void ྈ̻ྂྤྰ() {
        if (ྉ̱็ != null) {
            ྉ̱็.cancel();
            ྉ̱็ = null;
        }
    }

    private void ྉིེ̤ྦྷ(uf88u33buf82ufa4ufb0_2 entry) {
        ྉ̱็ = entry.ྈ̻ྂྤྰ;
        ྉ̱็.start();
    }

    public void ྉ̱็() {
        if (ྉ̱็ != null) {
            ྉ̱็.end();
            ྉ̱็ = null;
        }
    }

    public void ྉ͍ྒྐૣ(int[] stateSpec, ValueAnimator animator) {
        uf88u33buf82ufa4ufb0_2 entry = new uf88u33buf82ufa4ufb0_2(stateSpec, animator);
        animator.addListener(ྉࠧ҅̋ྺ̀͛);
        ྉ͍ྒྐૣ.add(entry);
    }

    public void ྉࠧ҅̋ྺ̀͛(int[] state) {
        uf88u33buf82ufa4ufb0_2 match = null;
        for (uf88u33buf82ufa4ufb0_2 entry : ྉ͍ྒྐૣ) {
            // The first match in registration order wins, so more specific state sets must be
            // added before general ones.
            if (StateSet.stateSetMatches(entry.ྉ͍ྒྐૣ, state)) {
                match = entry;
                break;
            }
        }
        // If the same entry is chosen again, or none is chosen twice, the call returns at once, so
        // a running animation is not restarted.
        if (match == ྈ̻ྂྤྰ) {
            return;
        }
        if (ྈ̻ྂྤྰ != null) {
            ྈ̻ྂྤྰ();
        }
        ྈ̻ྂྤྰ = match;
        if (ྈ̻ྂྤྰ != null) {
            ྉིེ̤ྦྷ(ྈ̻ྂྤྰ);
        }
    }
}
