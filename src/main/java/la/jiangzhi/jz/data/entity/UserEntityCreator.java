/*
 * Parcelable factory for UserEntity: createFromParcel passes the Parcel to UserEntity's
 * package-private Parcel constructor, and newArray allocates a typed array whose slots start as
 * null.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UserEntityCreator implements Parcelable.Creator<UserEntity> {
        @Override
        public UserEntity createFromParcel(Parcel in) {
             return createUser(in);
        }

        /**
         * The Parcel must hold data written by UserEntity.writeToParcel, starting at its first
         * value.
         */
        public UserEntity createUser(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return newUserArray(size);
        }

        public UserEntity[] newUserArray(int size) {
            return new UserEntity[size];
        }
    }
