/*
 * Declares callbacks for a selected UserResponse and for cleared text.
 */
package com.dranozo.skiller.interfaces;

import com.dranozo.skiller.network.pojos.responses.user.UserResponse;

public interface ISearchViewListener {
    void onItemSelected(UserResponse user);
    void onTextCleared();
}
