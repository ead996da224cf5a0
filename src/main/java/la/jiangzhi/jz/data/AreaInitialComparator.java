/*
 * Compares initials with String.compareTo, which orders by UTF-16 code units, so A sorts before B
 * and upper case before lower case.
 */
package la.jiangzhi.jz.data;

import java.util.Comparator;

import la.jiangzhi.jz.data.entity.AreaEntity;

/**
 * Orders areas by their initial only; the sort is stable, so equal initials keep file order.
 */
class AreaInitialComparator implements Comparator<AreaEntity> {
    @Override
    public int compare(AreaEntity lhs, AreaEntity rhs) {
        return lhs.getInitial().compareTo(rhs.getInitial());
    }
}
