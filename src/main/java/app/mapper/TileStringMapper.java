package app.mapper;

import app.model.MahjongTile;

import java.util.function.Function;

/** Maps a tile to its code, such as "1p". */
public final class TileStringMapper implements Function<MahjongTile, String> {
    public static final TileStringMapper INSTANCE = new TileStringMapper();

    @Override
    public final String apply(MahjongTile tile) {
        return tile.str;
    }
}
