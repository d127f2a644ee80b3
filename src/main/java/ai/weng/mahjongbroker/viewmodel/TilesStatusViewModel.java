package ai.weng.mahjongbroker.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.ExtraInfo;
import app.model.MahjongTile;
import app.model.Meld;

import java.util.ArrayList;

public class TilesStatusViewModel extends ViewModel {
    public MutableLiveData<ArrayList<MahjongTile>> tilesLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Meld>> meldsLiveData;
    public ArrayList<MahjongTile> tiles;
    public ArrayList<Integer> handCounts; // all the tiles in hand
    public ArrayList<Integer> selectedCounts; // the current selected tiles
    public ArrayList<Integer> shownCounts; // tiles that are visible
    public ArrayList<Meld> melds; //melds of the hand
    public MutableLiveData<ExtraInfo> statusLiveData;
    public ExtraInfo statusFlags;


    public TilesStatusViewModel(){
        tiles = new ArrayList<>();
        tilesLiveData.setValue(tiles);

        this.meldsLiveData = new MutableLiveData<>();
        melds = new ArrayList<>();
        meldsLiveData.setValue(melds);

        handCounts = new ArrayList<>();
        selectedCounts = new ArrayList<>();
        shownCounts = new ArrayList<>();
        for(int i=0; i < MahjongTile.ALL.size(); i++){
            handCounts.add(0);
            selectedCounts.add(0);
            shownCounts.add(0);
        }

        statusFlags = new ExtraInfo();
        statusLiveData = new MutableLiveData<>();
        statusLiveData.setValue(statusFlags);
    }

    public boolean tryAddTile(MahjongTile tile){
        //only adds a tile when
        //1. the hand is not full , i.e., there are existing tiles on it that has room
        //2. the tile is not already 4 existed on key & visibleBox
        tile.toString();
        if (!isHandFull() && tile.id <= MahjongTile.ALL.size()
                && handCounts.get(tile.id-1)+shownCounts.get(tile.id-1)<4) {

            handCounts.set(tile.id-1,handCounts.get(tile.id-1)+1);
            selectedCounts.set(tile.id-1,selectedCounts.get(tile.id-1)+1);
            tiles.add(tile);
            tilesLiveData.setValue(tiles);
            return true;
        }else{
            return false;
        }
    }

    public boolean canMeldKong(MahjongTile tile){
        if(selectedCounts.get(tile.id-1)==4) return true;
        for(int i = 0; i < melds.size(); i++){
            if(melds.get(i).tileIndex == tile.id && melds.get(i).type.equals(Meld.MeldType.PUNG)
                    && selectedCounts.get(tile.id-1)==1){
                return true;
            }
        }
        return false;
    }

    public boolean isConcealed(){
        //returns true if the hand is fully concealed i.e. there is no exposed Chow, Pung or Kong
        if(melds!=null&&melds.size()>0) {
            //concealed Kong and concealed Pung does not matter, need to check exposed Pung and Chow

            for (Meld meld : melds) {
                if (meld.type.equals(Meld.MeldType.CHOW)
                        || meld.type.equals(Meld.MeldType.PUNG) || meld.type.equals(Meld.MeldType.MELDED_KONG)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean hasTiles(){
        return !tiles.isEmpty();
    }

    public boolean isHandFull(){
            //accounts for any melds that was formed
        int numTiles = 3*melds.size(); //meld takes 3 tiles each
         numTiles+= tiles.size();
            if(numTiles>=14) return true;
            return false;
    }

    public final void removeTile(int index){
            int size = tiles.size();

            for(int i=0; i< size; i++){
                if(index == tiles.get(i).id){
                    tiles.remove(i);
                        break;
                }
            }
        selectedCounts.set(index-1,selectedCounts.get(index-1)-1);

    }

    public boolean removeTileAt(MahjongTile tile, int pos){
        if(tiles.get(pos).equals(tile)){
            handCounts.set(tile.id-1, handCounts.get(tile.id-1)-1);
            selectedCounts.set(tile.id-1, selectedCounts.get(tile.id-1)-1);
            tiles.remove(pos);
            tilesLiveData.setValue(tiles);
            return true;
        }
        return false;
    }

    public void reset(){
        //clears everything
        for(int i = 0; i < MahjongTile.ALL.size(); i++){
            handCounts.set(i, 0);
            selectedCounts.set(i, 0);
            shownCounts.set(i, 0);
        }
        tiles.clear();
        tilesLiveData.setValue(tiles);

        melds.clear();
        meldsLiveData.setValue(melds);

        statusFlags.reset();
        statusLiveData.setValue(statusFlags);


    }

    public void setDoubleRiichi(boolean rd){
        statusFlags.isDoubleRiichi = rd;
        if (rd) statusFlags.isRiichi = false;
        else statusFlags.isIppatsu = false;
        statusLiveData.setValue(statusFlags);
    }

    public void setIppatsu(boolean ippatsu){
        //ippatsu must come with riichi or double riichi;

        statusFlags.isIppatsu = ippatsu;
        if (ippatsu && !statusFlags.isDoubleRiichi) statusFlags.isRiichi = true;
        statusLiveData.setValue(statusFlags);
    }

    public void setRiichi(boolean riichi) {
        //riichi and double riichi are mutually exclusive
        statusFlags.isRiichi = riichi;
        if (riichi) statusFlags.isDoubleRiichi = false;
        else statusFlags.isIppatsu = false;
        statusLiveData.setValue(statusFlags);
    }
}
