/*
 * Looks up the views of a user profile screen inside a source view and stores them in fields of a
 * UserProfileFragment. It also attaches a click listener to fourteen views. Every lookup goes
 * through Butter Knife's Utils, so a missing id or a view of the wrong type throws
 * IllegalStateException while the constructor runs, not later when the view is used. Each
 * clickable view is also kept in a field of this binding, so unbind can still reach it to detach
 * the listener after the fragment's fields are cleared. Construct the binding once with the
 * inflated view and call unbind exactly once; after unbind the fragment's bound fields are null.
 */
package com.jalviria.ui.conversation.options.viewProfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.ProfileConnectionClickListener;
import butterknife.internal.Utils;
import unnamed.AddEducationClickListener;
import unnamed.AddEducationIconClickListener;
import unnamed.AddSkillsClickListener;
import unnamed.AddSkillsIconClickListener;
import unnamed.AddWorkClickListener;
import unnamed.AddWorkIconClickListener;
import unnamed.EditEducationClickListener;
import unnamed.EditSkillsClickListener;
import unnamed.EditWorkClickListener;
import unnamed.ProfileImageClickListener;
import unnamed.SeeAllEducationClickListener;
import unnamed.SeeAllSkillsClickListener;
import unnamed.SeeAllWorkClickListener;

public class UserProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first thing in unbind; a null value is how unbind detects
     * that it was already called.
     */
    public UserProfileFragment target;

    /**
     * Clickable views held so unbind can remove their listeners; each is assigned once in the
     * constructor and nulled in unbind.
     */
    public View ivProfileView;
    public View cvAddWorkView;
    public View cvAddEducationView;
    public View cvAddSkillsView;
    public View llSeeAllWorkView;
    public View llSeeAllEduView;
    public View llSeeAllSkillsView;
    public View ivEditEducationView;
    public View ivEditWorkView;
    public View ivEditSkillsView;
    public View ivAddSkillsView;
    public View ivAddWorkView;
    public View ivAddEducationView;
    public View btnEditProfileView;

    /**
     * source must contain every id below. Lookups run top to bottom and the first failure aborts
     * the rest, so fields assigned on target before that point stay set.
     */
    public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
        this.target = target;

        // Reused for each clickable lookup, carrying the raw view from findRequiredView to
        // castView, to this binding's field and to setOnClickListener.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one step; the quoted string only
        // names the field in the exception message when the id is missing or the type differs.
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
        target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tvProfession, "field 'tvProfession'", TextView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
        // Clickable views are fetched untyped first, so the same View object can be cast for the
        // fragment and also stored here. The description string only feeds the error message.
        view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'onImageClick'");
        target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
        ivProfileView = view;
        // Each listener is built with this binding and the fragment, so the view holds references
        // to both until unbind replaces the listener with null.
        view.setOnClickListener(new ProfileImageClickListener(this, target));
        target.cvWorkExperience = Utils.findRequiredViewAsType(source, R.id.cvWorkExperience, "field 'cvWorkExperience'", CardView.class);
        target.cvEducation = Utils.findRequiredViewAsType(source, R.id.cvEducation, "field 'cvEducation'", CardView.class);
        target.cvSkills = Utils.findRequiredViewAsType(source, R.id.cvSkills, "field 'cvSkills'", CardView.class);
        view = Utils.findRequiredView(source, R.id.cvAddWork, "field 'cvAddWork' and method 'onAddWorkClick'");
        target.cvAddWork = Utils.castView(view, R.id.cvAddWork, "field 'cvAddWork'", CardView.class);
        cvAddWorkView = view;
        view.setOnClickListener(new AddWorkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cvAddEducation, "field 'cvAddEducation' and method 'onAddEducationClick'");
        target.cvAddEducation = Utils.castView(view, R.id.cvAddEducation, "field 'cvAddEducation'", CardView.class);
        cvAddEducationView = view;
        view.setOnClickListener(new AddEducationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cvAddSkills, "field 'cvAddSkills' and method 'onAddSkillsClick'");
        target.cvAddSkills = Utils.castView(view, R.id.cvAddSkills, "field 'cvAddSkills'", CardView.class);
        cvAddSkillsView = view;
        view.setOnClickListener(new AddSkillsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llSeeAllWork, "field 'llSeeAllWork' and method 'onSeeMoreWorkClick'");
        // Cast to TextView, so castView throws if the view under this id is any other type.
        target.llSeeAllWork = Utils.castView(view, R.id.llSeeAllWork, "field 'llSeeAllWork'", TextView.class);
        llSeeAllWorkView = view;
        view.setOnClickListener(new SeeAllWorkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llSeeAllEdu, "field 'llSeeAllEdu' and method 'onSeeMoreEducationClick'");
        target.llSeeAllEdu = Utils.castView(view, R.id.llSeeAllEdu, "field 'llSeeAllEdu'", TextView.class);
        llSeeAllEduView = view;
        view.setOnClickListener(new SeeAllEducationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llSeeAllSkills, "field 'llSeeAllSkills' and method 'onSeeMoreSkillsClick'");
        target.llSeeAllSkills = Utils.castView(view, R.id.llSeeAllSkills, "field 'llSeeAllSkills'", TextView.class);
        llSeeAllSkillsView = view;
        view.setOnClickListener(new SeeAllSkillsClickListener(this, target));
        // Plain lookups: these views get fragment fields but no listener, so unbind only nulls
        // them.
        target.rvWorkExperience = Utils.findRequiredViewAsType(source, R.id.rvWorkExperience, "field 'rvWorkExperience'", RecyclerView.class);
        target.rvEducation = Utils.findRequiredViewAsType(source, R.id.rvEducation, "field 'rvEducation'", RecyclerView.class);
        target.rvSkills = Utils.findRequiredViewAsType(source, R.id.rvSkills, "field 'rvSkills'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivEditEducation, "field 'ivEditEducation' and method 'onEditEducationClick'");
        target.ivEditEducation = Utils.castView(view, R.id.ivEditEducation, "field 'ivEditEducation'", ImageView.class);
        ivEditEducationView = view;
        view.setOnClickListener(new EditEducationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ivEditWork, "field 'ivEditWork' and method 'onEditWorkClick'");
        target.ivEditWork = Utils.castView(view, R.id.ivEditWork, "field 'ivEditWork'", ImageView.class);
        ivEditWorkView = view;
        view.setOnClickListener(new EditWorkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ivEditSkills, "field 'ivEditSkills' and method 'onEditSkillsClick'");
        target.ivEditSkills = Utils.castView(view, R.id.ivEditSkills, "field 'ivEditSkills'", ImageView.class);
        ivEditSkillsView = view;
        view.setOnClickListener(new EditSkillsClickListener(this, target));
        // ivAddSkills gets AddSkillsIconClickListener, a different class from the one on
        // cvAddSkills, although both description strings name the same handler.
        view = Utils.findRequiredView(source, R.id.ivAddSkills, "field 'ivAddSkills' and method 'onAddSkillsClick'");
        target.ivAddSkills = Utils.castView(view, R.id.ivAddSkills, "field 'ivAddSkills'", ImageView.class);
        ivAddSkillsView = view;
        view.setOnClickListener(new AddSkillsIconClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ivAddWork, "field 'ivAddWork' and method 'onAddWorkClick'");
        target.ivAddWork = Utils.castView(view, R.id.ivAddWork, "field 'ivAddWork'", ImageView.class);
        ivAddWorkView = view;
        view.setOnClickListener(new AddWorkIconClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ivAddEducation, "field 'ivAddEducation' and method 'onAddEducationClick'");
        target.ivAddEducation = Utils.castView(view, R.id.ivAddEducation, "field 'ivAddEducation'", ImageView.class);
        ivAddEducationView = view;
        view.setOnClickListener(new AddEducationIconClickListener(this, target));
        // btnEditProfile is looked up only to attach its listener. No fragment field is assigned,
        // so this binding's btnEditProfileView is the only reference to it here.
        view = Utils.findRequiredView(source, R.id.btnEditProfile, "method 'onConnectionClicked'");
        btnEditProfileView = view;
        view.setOnClickListener(new ProfileConnectionClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before any other work makes a second
        // call throw IllegalStateException without touching any field.
        UserProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every fragment field the constructor set, so fragment code that reads them after
        // unbind gets null.
        target.tvFullName = null;
        target.tvProfession = null;
        target.emptyText = null;
        target.ivProfile = null;
        target.cvWorkExperience = null;
        target.cvEducation = null;
        target.cvSkills = null;
        target.cvAddWork = null;
        target.cvAddEducation = null;
        target.cvAddSkills = null;
        target.llSeeAllWork = null;
        target.llSeeAllEdu = null;
        target.llSeeAllSkills = null;
        target.rvWorkExperience = null;
        target.rvEducation = null;
        target.rvSkills = null;
        target.progressBar = null;
        target.rootLayout = null;
        target.ivEditEducation = null;
        target.ivEditWork = null;
        target.ivEditSkills = null;
        target.ivAddSkills = null;
        target.ivAddWork = null;
        target.ivAddEducation = null;

        // Listeners are detached through the views kept on this binding, because the fragment's
        // fields are already null by now and btnEditProfile never had one.
        ivProfileView.setOnClickListener(null);
        ivProfileView = null;
        cvAddWorkView.setOnClickListener(null);
        cvAddWorkView = null;
        cvAddEducationView.setOnClickListener(null);
        cvAddEducationView = null;
        cvAddSkillsView.setOnClickListener(null);
        cvAddSkillsView = null;
        llSeeAllWorkView.setOnClickListener(null);
        llSeeAllWorkView = null;
        llSeeAllEduView.setOnClickListener(null);
        llSeeAllEduView = null;
        llSeeAllSkillsView.setOnClickListener(null);
        llSeeAllSkillsView = null;
        ivEditEducationView.setOnClickListener(null);
        ivEditEducationView = null;
        ivEditWorkView.setOnClickListener(null);
        ivEditWorkView = null;
        ivEditSkillsView.setOnClickListener(null);
        ivEditSkillsView = null;
        ivAddSkillsView.setOnClickListener(null);
        ivAddSkillsView = null;
        ivAddWorkView.setOnClickListener(null);
        ivAddWorkView = null;
        ivAddEducationView.setOnClickListener(null);
        ivAddEducationView = null;
        btnEditProfileView.setOnClickListener(null);
        btnEditProfileView = null;
    }
}
