/*
 * Generic holder that collects items in a hash set; subclasses fix the element type and supply
 * clone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * set泛型类，子类继承实现具体的泛型
 */
public abstract class ItemSetBase<C> {
    //set集合存放当前自定义实现类所存储的对象
    public Set<C> items = new HashSet<C>();

    /**
     * 添加到set集合
     */
    public void addItems(List<C> itemList) {
        items.addAll(itemList);
    }

    /**
     * 将set集合转为list集合并返回
     */
    public List<C> getItems() {
        // Duplicates collapse in the set, so each distinct item appears once, in hash order, in a
        // read-only copy.
        return Collections.unmodifiableList(new ArrayList<C>(items));
    }

    /**
     * 用于独立clone 实例用。
     */
    @Override
    public abstract ItemSetBase<C> clone();
}
