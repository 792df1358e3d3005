/*
 * Represents a moov container box that records where its content lies in the source without
 * reading that content.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MovieBox extends AbstractContainerBox implements Box {
   public final String type;

   /**
    * The name argument is ignored, so the type is always moov.
    */
   public MovieBox(String name) {
      this.type = "moov";
   }

   // Records the content range and skips past it in the data source.
   @Override
   public final void parse(BoxDataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) throws IOException {
      dataSource.position();
      header.remaining();
      header.remaining();
      this.dataSource = dataSource;
      this.startPosition = dataSource.position();
      // Seeking past contentSize leaves the source at the next box, so endPosition is
      // startPosition plus contentSize.
      dataSource.seek(dataSource.position() + contentSize);
      this.endPosition = dataSource.position();
      this.boxParser = boxParser;
   }

   @Override
   public final String getType() {
      return this.type;
   }
}
