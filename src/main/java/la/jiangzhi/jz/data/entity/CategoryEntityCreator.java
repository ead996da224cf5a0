/*
 * Parcelable factory for CategoryEntity: createFromParcel hands the Parcel to CategoryEntity's
 * Parcel constructor to rebuild one entity, and newArray allocates a typed array.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryEntityCreator implements Parcelable.Creator<CategoryEntity> {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
             return createCategory(in);
        }

        /**
         * The Parcel must be positioned at the start of a CategoryEntity's data, because the
         * constructor reads from it directly.
         */
        public CategoryEntity createCategory(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return newCategoryArray(size);
        }

        /**
         * Elements start as null; a negative size throws NegativeArraySizeException.
         */
        public CategoryEntity[] newCategoryArray(int size) {
            return new CategoryEntity[size];
        }
    }
