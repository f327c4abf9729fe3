// Stand-in for QuickBlox's QBUsers: user accounts kept by the in-process QBLocalServer.
package com.quickblox.users;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.core.server.QBLocalServer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class QBUsers {
    public static Performer<QBUser> signUp(QBUser user) {
        return new Performer<>(params -> {
            if (user.getPassword() == null || (user.getLogin() == null && user.getEmail() == null)) {
                throw QBLocalServer.error(422, "login or email and password are required");
            }
            for (QBUser known : QBLocalServer.users.values()) {
                if (user.getLogin() != null && user.getLogin().equals(known.getLogin())) {
                    throw QBLocalServer.error(422, "login has already been taken");
                }
                if (user.getEmail() != null && user.getEmail().equals(known.getEmail())) {
                    throw QBLocalServer.error(422, "email has already been taken");
                }
            }
            QBUser stored = QBLocalServer.copy(user);
            stored.setId(QBLocalServer.nextUserId());
            QBLocalServer.users.put(stored.getId(), stored);
            return publicCopy(stored);
        });
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return new Performer<>(params -> {
            QBUser stored = findByCredentials(user);
            QBLocalServer.sessionUserId = stored.getId();
            return publicCopy(stored);
        });
    }

    public static Performer<Void> signOut() {
        return new Performer<>(params -> {
            QBLocalServer.sessionUserId = null;
            return null;
        });
    }

    public static Performer<QBUser> updateUser(QBUser user) {
        return new Performer<>(params -> {
            if (user.getId() == null || user.getId() != QBLocalServer.currentUserId()) {
                throw QBLocalServer.error(403, "You can update only your own account");
            }
            QBUser stored = QBLocalServer.users.get(user.getId());
            if (stored == null) throw notFound();
            if (user.getLogin() != null) stored.setLogin(user.getLogin());
            if (user.getEmail() != null) stored.setEmail(user.getEmail());
            if (user.getPassword() != null) stored.setPassword(user.getPassword());
            if (user.getFullName() != null) stored.setFullName(user.getFullName());
            if (user.getCustomData() != null) stored.setCustomData(user.getCustomData());
            return publicCopy(stored);
        });
    }

    public static Performer<QBUser> getUser(int id) {
        return new Performer<>(params -> {
            QBUser stored = QBLocalServer.users.get(id);
            if (stored == null) throw notFound();
            return publicCopy(stored);
        });
    }

    /** One page of the users found for ids; the bundle carries current_page, per_page, total_entries, total_pages. */
    public static Performer<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids, QBPagedRequestBuilder builder) {
        return new Performer<>(params -> {
            List<QBUser> found = new ArrayList<>();
            for (Integer id : new LinkedHashSet<>(ids)) {
                QBUser stored = id == null ? null : QBLocalServer.users.get(id);
                if (stored != null) found.add(publicCopy(stored));
            }
            int perPage = builder.getPerPage();
            int page = builder.getPage();
            int from = Math.min(found.size(), (page - 1) * perPage);
            params.putInt("current_page", page);
            params.putInt("per_page", perPage);
            params.putInt("total_entries", found.size());
            params.putInt("total_pages", (found.size() + perPage - 1) / perPage);
            return new ArrayList<>(found.subList(from, Math.min(found.size(), from + perPage)));
        });
    }

    /** The stored user matching the login (or email) or id of credentials and its password. */
    public static QBUser findByCredentials(QBUser credentials) throws QBResponseException {
        // Stub-only helper with no QuickBlox counterpart: credentials are checked against the
        // in-process user map instead of by the server.
        for (QBUser known : QBLocalServer.users.values()) {
            boolean same = credentials.getLogin() != null ? credentials.getLogin().equals(known.getLogin())
                    || credentials.getLogin().equals(known.getEmail())
                    : credentials.getEmail() != null ? credentials.getEmail().equals(known.getEmail())
                    : known.getId().equals(credentials.getId());
            if (same && Objects.equals(known.getPassword(), credentials.getPassword())) return known;
        }
        throw QBLocalServer.error(401, "Unauthorized");
    }

    private static QBUser publicCopy(QBUser stored) {
        QBUser copy = QBLocalServer.copy(stored);
        copy.setPassword(null);
        return copy;
    }

    private static QBResponseException notFound() {
        return QBLocalServer.error(404, "Entity you are looking for was not found");
    }
}
