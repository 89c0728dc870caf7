/*
 * Callback contract that receives Chunk objects one at a time through consume.
 */
package unnamed;

public interface ChunkConsumer {
    void consume(Chunk chunk);


}
