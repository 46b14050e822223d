package app.main;

import java.util.Vector;

/**
 * The six models and the items placed on the road. Items that fall behind are kept in the cache
 * and placed again.
 */
final class AssetHub
{

    static final int COIN = 0;
    static final int TRUNK = 1;
    static final int TRUNK_SLICE = 2;
    static final int BUSH = 3;
    static final int BOARD = 4;
    static final int BOARD3 = 5;
    // height above the road of each kind
    private static final float[] HEIGHTS =
    {
        1f, 0.3f, 0.4f, 0.9f, 2f, 2f
    };

    /**
     * The board, whose texture BoardModel reuses.
     */
    static BoardModel2 boardModel;
    /**
     * The bush, whose texture TrunkSliceModel reuses.
     */
    static BushModel bushModel;
    private BaseMesh[] meshes;
    /**
     * Items on the road in the order placed: the nearest first.
     */
    Vector items;
    Vector cache;
    /**
     * The item placed last, the farthest ahead; null on an empty road.
     */
    Item current;

    AssetHub()
    {
        items = new Vector();
        cache = new Vector();
    }

    /**
     * Builds the models, each mesh whose texture another reuses before that other.
     */
    void load()
    {
        meshes = new BaseMesh[6];
        // Made before BoardModel, which reuses its texture.
        boardModel = new BoardModel2(new String[]
        {
            "board.png"
        });
        meshes[BOARD] = boardModel;
        meshes[BOARD3] = new BoardModel(new String[]
        {
            "board.png"
        });
        // Made before TrunkSliceModel, which reuses its texture.
        bushModel = new BushModel(new String[]
        {
            "bush.png"
        });
        meshes[BUSH] = bushModel;
        meshes[TRUNK_SLICE] = new TrunkSliceModel(new String[]
        {
            "bush.png"
        });
        meshes[TRUNK] = new TrunkModel(new String[]
        {
            "trunk.png"
        });
        meshes[COIN] = new CoinModel(new String[]
        {
            "coin.png"
        });
    }

    /**
     * Puts an item of the kind in the lane (0 to 2) at depth z.
     */
    void place(int kind, int lane, float z)
    {
        Item item;
        if(cache.isEmpty())
        {
            item = new Item();
        } else
        {
            // Takes the last cached item, so the removal shifts nothing in the Vector.
            item = (Item)cache.lastElement();
            cache.removeElementAt(cache.size() - 1);
        }
        item.kind = kind;
        item.mesh = meshes[kind];
        // Lanes 0, 1 and 2 sit at x -2, 0 and 2.
        item.x = (lane - 1) * GameWorld.LANE_WIDTH;
        item.y = HEIGHTS[kind];
        item.z = z;
        items.addElement(item);
        // Set on every place, so after a row the obstacle, placed last, is current.
        current = item;
    }

    void drop(int index)
    {
        cache.addElement(items.elementAt(index));
        items.removeElementAt(index);
    }

    void dropAll()
    {
        while(!items.isEmpty())
        {
            // Drops from the end, so no element shifts.
            drop(items.size() - 1);
        }
        current = null;
    }

    /**
     * A model placed on the road.
     */
    static final class Item
    {

        int kind;
        BaseMesh mesh;
        float x;
        float y;
        float z;
    }
}
