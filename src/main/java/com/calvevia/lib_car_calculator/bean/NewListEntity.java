/*
 * Models a news-list response: a top-level object with a return code, a message, key strings,
 * counts, a URL and a list of news items. Each item holds text fields, counters and lists of image
 * records. Every member is a plain getter or setter with no logic, and NewsListAdapter reads each
 * item's title, its description and up to the first three ImagesList paths. Fields keep
 * capitalized names, so the setters assign them without this, because the lowercase parameter
 * names differ.
 */
package com.calvevia.lib_car_calculator.bean;

import java.util.List;

public class NewListEntity {


    /**
     * Ints stay 0 and strings null until their setters run.
     */
    private int ReturnCode;
    private String Msg;
    private String EndKey;
    private String Newkey;
    /**
     * RealCount and TotalCount are stored independently; nothing here keeps either equal to the
     * size of NewsList.
     */
    private int RealCount;
    private int TotalCount;
    private String MoreUrl;
    /**
     * Null until set; setNewsList keeps the given list itself, not a copy, so later changes to
     * that list show through getNewsList.
     */
    private List<NewsListBean> NewsList;


    public int getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(int returnCode) {
        ReturnCode = returnCode;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getEndKey() {
        return EndKey;
    }

    public void setEndKey(String endKey) {
        EndKey = endKey;
    }

    public String getNewkey() {
        return Newkey;
    }

    public void setNewkey(String newkey) {
        Newkey = newkey;
    }

    public int getRealCount() {
        return RealCount;
    }

    public void setRealCount(int realCount) {
        RealCount = realCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public String getMoreUrl() {
        return MoreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        MoreUrl = moreUrl;
    }

    public List<NewsListBean> getNewsList() {
        return NewsList;
    }

    public void setNewsList(List<NewsListBean> newsList) {
        NewsList = newsList;
    }

    /**
     * One news item, nested static so it can be built without a NewListEntity instance.
     * NewsListAdapter shows its Title and Description in a row and loads images from ImagesList
     * only when that list is non-null and non-empty.
     */
    public static class NewsListBean {

        /**
         * Id is 0 when unset, so 0 cannot tell an unset id from a real one.
         */
        private int Id;
        /**
         * HotNews, RecommondNews and VideoNews are held as strings, and this class gives their
         * text no meaning.
         */
        private String HotNews;
        private String RecommondNews;
        private String VideoNews;
        private String Title;
        private String Description;
        private int CommentCount;
        /**
         * SourceUrl, OriginalUrl and ShareUrl are separate strings; this class neither checks them
         * nor derives one from another.
         */
        private String SourceUrl;
        private String OriginalUrl;
        private String CategoryName;
        private String Source;
        /**
         * PublishTime is kept as text, so any ordering or date arithmetic must parse it first.
         */
        private String PublishTime;
        private int PageView;
        private String ShareUrl;
        private String RowKey;
        /**
         * IsAD is an int rather than a boolean, and nothing in this class maps its values.
         */
        private int IsAD;
        /**
         * The adapter loads ImgPath from entries 0, 1 and 2 in list order, not by ImgSort; with
         * fewer entries it stops at the first missing index.
         */
        private List<ImagesListBean> ImagesList;
        private List<LargeImagesListBean> LargeImagesList;
        /**
         * The element type is unknown, so callers can read entries only as Object.
         */
        private List<?> CommentList;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getHotNews() {
            return HotNews;
        }

        public void setHotNews(String hotNews) {
            HotNews = hotNews;
        }

        public String getRecommondNews() {
            return RecommondNews;
        }

        public void setRecommondNews(String recommondNews) {
            RecommondNews = recommondNews;
        }

        public String getVideoNews() {
            return VideoNews;
        }

        public void setVideoNews(String videoNews) {
            VideoNews = videoNews;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public String getSourceUrl() {
            return SourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            SourceUrl = sourceUrl;
        }

        public String getOriginalUrl() {
            return OriginalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            OriginalUrl = originalUrl;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String source) {
            Source = source;
        }

        public String getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(String publishTime) {
            PublishTime = publishTime;
        }

        public int getPageView() {
            return PageView;
        }

        public void setPageView(int pageView) {
            PageView = pageView;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }

        public String getRowKey() {
            return RowKey;
        }

        public void setRowKey(String rowKey) {
            RowKey = rowKey;
        }

        public int getIsAD() {
            return IsAD;
        }

        public void setIsAD(int isAD) {
            IsAD = isAD;
        }

        public List<ImagesListBean> getImagesList() {
            return ImagesList;
        }

        public void setImagesList(List<ImagesListBean> imagesList) {
            ImagesList = imagesList;
        }

        public List<LargeImagesListBean> getLargeImagesList() {
            return LargeImagesList;
        }

        public void setLargeImagesList(List<LargeImagesListBean> largeImagesList) {
            LargeImagesList = largeImagesList;
        }

        public List<?> getCommentList() {
            return CommentList;
        }

        public void setCommentList(List<?> commentList) {
            CommentList = commentList;
        }

        /**
         * Width and Height are strings, so a caller needing pixel sizes must parse them; ImgSort
         * is stored, but the adapter uses list position instead.
         */
        public static class ImagesListBean {

            private String ImgPath;
            private String Width;
            private String Height;
            private int ImgSort;

            public String getImgPath() {
                return ImgPath;
            }

            public void setImgPath(String imgPath) {
                ImgPath = imgPath;
            }

            public String getWidth() {
                return Width;
            }

            public void setWidth(String width) {
                Width = width;
            }

            public String getHeight() {
                return Height;
            }

            public void setHeight(String height) {
                Height = height;
            }

            public int getImgSort() {
                return ImgSort;
            }

            public void setImgSort(int imgSort) {
                ImgSort = imgSort;
            }

        }

        /**
         * Has the same four fields as ImagesListBean but is a separate type, so a list of one
         * cannot be assigned to a field of the other without converting each entry.
         */
        public static class LargeImagesListBean {

            private String ImgPath;
            private String Width;
            private String Height;
            private int ImgSort;

            public String getImgPath() {
                return ImgPath;
            }

            public void setImgPath(String imgPath) {
                ImgPath = imgPath;
            }

            public String getWidth() {
                return Width;
            }

            public void setWidth(String width) {
                Width = width;
            }

            public String getHeight() {
                return Height;
            }

            public void setHeight(String height) {
                Height = height;
            }

            public int getImgSort() {
                return ImgSort;
            }

            public void setImgSort(int imgSort) {
                ImgSort = imgSort;
            }
        }
    }
}
