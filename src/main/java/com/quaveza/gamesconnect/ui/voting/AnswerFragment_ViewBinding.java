/*
 * Binds AnswerFragment's listView, tvQuestion and tvQuestionNo fields to views in source, and
 * nulls them in unbind.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaveza.gamesconnect.R;

/**
 * Binds AnswerFragment's views by id.
 * Every lookup is required, so a missing view or one of another type fails at bind time.
 */
public class AnswerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a repeated call.
   */
  private AnswerFragment target;

  @UiThread
  public AnswerFragment_ViewBinding(AnswerFragment target, View source) {
    this.target = target;

    // The list is bound first, so if a later lookup throws, listView stays assigned.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.tvQuestionNo = Utils.findRequiredViewAsType(source, R.id.tv_question_no, "field 'tvQuestionNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerFragment target = this.target;
    // Throws IllegalStateException when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these three lines, the fragment no longer refers to any of the bound views.
    target.listView = null;
    target.tvQuestion = null;
    target.tvQuestionNo = null;
  }
}
